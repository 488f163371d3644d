/*
 * Shows the user's favourite products in a RecyclerView and lets each row be opened, added to the
 * basket or removed from the favourites. reload registers this fragment with the activity as back
 * listener and refreshes the toolbar title and basket count. onBack clears that listener, pops the
 * back stack and posts a BackEvent. FavouritesFetchCallback receives the favourites list, builds a
 * FavouriteProductAdapter with three listeners and attaches it, or shows noDataView when there is
 * nothing to show. Both of its callback methods end by dismissing the progress dialog. The delete
 * listener toggles the favourite on the server and removes the row only when the reply says it is
 * no longer liked.
 */
package com.misano.digidentall.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidentall.R;
import com.misano.digidentall.adapter.FavouriteProductAdapter;
import com.misano.digidentall.model.event.BackEvent;
import com.misano.digidentall.util.NoDataPage;

import org.greenrobot.eventbus.EventBus;
import android.os.Bundle;
import android.view.View;
import com.misano.digidentall.adapter.ItemClickListener;
import com.misano.digidentall.model.CategoryProductModel;
import com.misano.digidentall.model.response.Content;
import com.misano.digidentall.model.response.LikeModel;
import com.misano.digidentall.util.MessageUtil;
import com.misano.digidentall.util.dialog.DialogFactory;
import com.misano.digidentall.webservice.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavouriteListFragment extends BaseFragment {

    RecyclerView recyclerView;
    NoDataPage noDataView;

    FavouriteProductAdapter adapter;

    public final void reload() {
        mainActivity.setBackListener(this);
        mainActivity.setToolbarTitle(getString(R.string.fav_list));
        mainActivity.updateBasketCount();
    }

    @Override
    public void onBack() {
        super.onBack();
        mainActivity.setBackListener(null);
        mainActivity.getSupportFragmentManager().popBackStack();
        EventBus.getDefault().post(new BackEvent("liked", "profileMenu"));
    }

    /**
     * Reads the fragment's recyclerView, noDataView and mainActivity and writes the new adapter
     * back into it, so those views must be set by the time a reply arrives.
     */
    static final class FavouritesFetchCallback implements Callback<CategoryProductModel> {
        final FavouriteListFragment fragment;

        FavouritesFetchCallback(FavouriteListFragment productListFragment) {
            fragment = productListFragment;
        }

        @Override
        public final void onResponse(Call<CategoryProductModel> call, Response<CategoryProductModel> response) {
            try {
                // A code other than 200, a null content list, or an exception while building the
                // adapter (for example from a null body) all show noDataView instead of a list.
                if (response.raw().code() == 200) {
                    if (response.body().getContent() != null) {
                        fragment.adapter = new FavouriteProductAdapter(fragment.getActivity(),
                                response.body().getContent(), fragment.recyclerView);
                        fragment.adapter.addToBasketListener = new ItemClickListener() {
                            @Override
                            public void clickAdapter(Object o, Integer pos) {
                                Content content = (Content) o;
                                // A null item is ignored.
                                if (content != null) {
                                    fragment.mainActivity.addToBasket(
                                            content, pos
                                    );
                                }
                            }
                        };
                        fragment.adapter.deleteListener = new ItemClickListener() {
                            @Override
                            public void clickAdapter(Object o, Integer index) {
                                final Content content = (Content) o;
                                final int position = index;
                                // The dialog is kept on the fragment, and both the response and
                                // the failure path below call dismissProgress to close it.
                                fragment.progressDialog = DialogFactory
                                        .showLoading(fragment.getFragmentManager());
                                ApiClient.getInstance().toggleFavourite(
                                        String.valueOf(content.getStringId()))
                                        .enqueue(new Callback<LikeModel>() {
                                            @Override
                                            public void onResponse(Call<LikeModel> call, Response<LikeModel> response) {
                                                try {
                                                    if (response.raw().code() == 200) {
                                                        if (response.body().getIsSuccessful()) {
                                                            // liked is the state after the toggle, and only
                                                            // false removes the row; a true reply leaves the
                                                            // list as it is. getIsSuccessful and getLiked return
                                                            // Boolean, so a missing key throws on unboxing,
                                                            // which is caught below with no change to the list.
                                                            if (!response.body().getLiked()) {
                                                                fragment.adapter.products.remove(content);
                                                                // Example: with 5 products and position 2, the list
                                                                // shrinks to 4 and the range call rebinds rows 2 and
                                                                // 3.
                                                                fragment.adapter.notifyItemRemoved(position);
                                                                // rows below rebind, so their taps use their new positions
                                                                fragment.adapter.notifyItemRangeChanged(position, fragment.adapter.products.size() - position);
                                                            }
                                                        } else {
                                                            // An unsuccessful reply shows the server's message,
                                                            // while a non-200 code shows nothing.
                                                            MessageUtil.showMessage(fragment.getActivity(), response.body().getMessage());
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                fragment.dismissProgress();
                                            }

                                            @Override
                                            public void onFailure(Call<LikeModel> call, Throwable t) {
                                                fragment.dismissProgress();
                                            }
                                        });
                            }
                        };
                        // Tapping a row opens its detail page through openProduct.
                        fragment.adapter.itemClickListener = (o, i) -> openProduct((Content) o, i);
                        fragment.recyclerView.setAdapter(fragment.adapter);
                    } else {
                        fragment.noDataView.setVisibility(View.VISIBLE);
                    }
                } else {
                    fragment.noDataView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                fragment.noDataView.setVisibility(View.VISIBLE);
            }
            fragment.dismissProgress();
        }

        private void openProduct(Content content, Integer i) {
            if (content != null) {
                Bundle bundle = new Bundle();
                // The tapped product is passed to ProductDetailFragmentImpl under the key "item". Null
                // items open nothing.
                bundle.putParcelable("item", content);
                fragment.mainActivity.showFragment(true, new ProductDetailFragmentImpl(),
                        bundle, true, 1,
                        fragment.getString(R.string.inner_product_fragment));
            }
        }

        @Override
        public final void onFailure(Call<CategoryProductModel> call, Throwable t) {
            // A network failure leaves the list and noDataView as they were and only closes the
            // progress dialog.
            fragment.dismissProgress();
        }
    }
}
