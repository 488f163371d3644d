/*
 * Shows a category's products in a list; while it is visible, this fragment owns the toolbar title
 * and back handling. category survives recreation through the saved state under "item". Between
 * onStart and onDestroyView the fragment listens on EventBus, so a BackEvent aimed at it restores
 * its title and back listener through init. ProductsFetchCallback handles the products reply: it
 * sets the title and fills the list with an adapter whose buy clicks add to the basket and whose
 * item clicks open the product detail, then it closes the loader.
 */
package com.misano.digidentall.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidentall.model.PublicModel;
import com.misano.digidentall.model.event.BackEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.text.TextUtils;
import com.misano.digidentall.R;
import com.misano.digidentall.adapter.ItemClickListener;
import com.misano.digidentall.adapter.CategoryProductAdapter;
import com.misano.digidentall.model.CategoryProductModel;
import com.misano.digidentall.model.response.Content;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryDetailFragment extends BaseFragment {

    ImageView banner;

    RecyclerView recyclerView;

    PublicModel category;

    /**
     * Where onBack returns to: "home" resets the toolbar, and any other value is posted as the
     * target of a BackEvent.
     */
    String returnTarget = "home";

    /**
     * Handler bound to the looper of the thread that creates the fragment; it is used to set the
     * list adapter again after a delay.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            category = savedInstanceState.getParcelable("item");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("item", category);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The check avoids a second register call, which EventBus rejects for a subscriber that is
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void getEvent(BackEvent event) {
        // Only events whose to field is "category_detail" run init again; all other events are
        // ignored.
        if (event.to.equals("category_detail")) {
            init();
        }
    }

    public final void init() {
        mainActivity.setBackListener(this);
        // init reads category's name, so category must be set before init runs.
        mainActivity.setToolbarTitle(category.getName());
        mainActivity.updateBasketCount();
    }

    @Override
    public void onBack() {
        super.onBack();
        mainActivity.setBackListener(null);
        mainActivity.getSupportFragmentManager().popBackStack();
        // Any target other than "home" gets a BackEvent, so a subscriber that matches that target
        // can react.
        if (!returnTarget.equals("home")) {
            EventBus.getDefault().post(new BackEvent("category_detail", returnTarget));
        } else
            mainActivity.resetToolbar();

    }

    /**
     * A static nested class that holds the fragment in an explicit field instead of an implicit
     * outer reference.
     */
    static final class ProductsFetchCallback implements Callback<CategoryProductModel> {
        final CategoryDetailFragment fragment;

        ProductsFetchCallback(final CategoryDetailFragment categoryDetailFragment) {
            this.fragment = categoryDetailFragment;
        }

        @Override
        public void onResponse(Call<CategoryProductModel> call, final Response<CategoryProductModel> response) {
            // Any reply other than a 200 with content skips all updates, but the loader is still
            // closed below.
            if (response.code() == 200 && response.body().getContent() != null) {
                // The title from the reply wins; the category's own name is used only when the
                // reply gives no title.
                if (!TextUtils.isEmpty(response.body().getTitle())) {
                    this.fragment.mainActivity.setToolbarTitle(response.body().getTitle());
                }
                else if (!TextUtils.isEmpty(this.fragment.category.getName())) {
                    this.fragment.mainActivity.setToolbarTitle(this.fragment.category.getName());
                }
                this.fragment.mainActivity.updateBasketCount();
                final CategoryProductAdapter adapter = new CategoryProductAdapter(this.fragment.getActivity(), response.body().getContent());
                try {
                    this.fragment.recyclerView.setAdapter(adapter);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                finally {
                    // set the adapter again once the list has been laid out
                    this.fragment.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // a page left before this runs has no list any more
                            if (ProductsFetchCallback.this.fragment.recyclerView != null) {
                                ProductsFetchCallback.this.fragment.recyclerView.setAdapter(adapter);
                            }
                        }
                    }, 400L);
                }
                // A buy click passes the clicked content and the count n to the activity's
                // addToBasket.
                adapter.buyClickListener = new ItemClickListener() {
                    @Override
                    public void clickAdapter(final Object o, final Integer n) {
                        final Content content = (Content) o;
                        ProductsFetchCallback.this.fragment.mainActivity.addToBasket(content, n.intValue());
                    }
                };
                adapter.clickListener = new ItemClickListener() {
                    @Override
                    public void clickAdapter(final Object o, final Integer n) {
                        final Content model = (Content)o;
                        if (model != null) {
                            final Bundle arguments = new Bundle();
                            arguments.putParcelable("item", model);
                            // The detail fragment receives the clicked content under the "item"
                            // key and is tagged with the inner product fragment name.
                            ProductsFetchCallback.this.fragment.mainActivity.showFragment(true, new ProductDetailFragmentImpl(), arguments, true, 1, ProductsFetchCallback.this.fragment.getString(R.string.inner_product_fragment));
                        }
                    }
                };
            }
            // Runs for every reply, including those that skipped the updates above.
            this.fragment.dismissProgress();
        }

        @Override
        public void onFailure(Call<CategoryProductModel> call, final Throwable t) {
            this.fragment.dismissProgress();
        }
    }
}
