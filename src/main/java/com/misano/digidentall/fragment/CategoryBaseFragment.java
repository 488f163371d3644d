/*
 * Shows the product categories as a fixed-height list and, under it, a list of products grouped by
 * category. The categories come from the PreferenceHandler cache when present; otherwise they are
 * fetched once from the API and cached. showCategories binds both lists and then requests each
 * category's products, adding every successful result to the shared HomeAdapter as it arrives.
 * Between onStart and onDestroyView the fragment is registered on the default EventBus, and a
 * BackEvent aimed at "category" restores its toolbar state.
 */
package com.misano.digidentall.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidentall.R;
import com.misano.digidentall.adapter.CategoryAdapter;
import com.misano.digidentall.adapter.HomeAdapter;
import com.misano.digidentall.model.CategoryProductModel;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.PublicModel;
import com.misano.digidentall.model.event.BackEvent;
import com.misano.digidentall.model.response.CategoryModel;
import com.misano.digidentall.model.response.DataContent;
import com.misano.digidentall.util.dialog.DialogFactory;
import com.misano.digidentall.webservice.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryBaseFragment extends BaseFragment {
    ListView listView;
    RecyclerView recyclerView;
    HomeAdapter adapter;

    /**
     * The whole list is replaced by the cached or fetched list, never edited in place. The item
     * click and the delayed product requests read it by position.
     */
    private List<PublicModel> categories = new ArrayList<>();
    /**
     * The no-argument Handler is bound to the looper of the thread that builds the fragment, so
     * the posted product requests start on that thread.
     */
    private Handler handler = new Handler();

    /**
     * The back listener is set before any loading. On a cache hit the list shows at once with no
     * dialog. On a miss the loading dialog is closed on both success and failure, and a non-200 or
     * empty reply leaves the lists unbound.
     */
    final void loadCategories() {
        mainActivity.setBackListener(this);
        categories = PreferenceHandler.getCategory();
        if (categories != null) {
            showCategories();
        } else {
            progressDialog = DialogFactory.showLoading(getFragmentManager());
            ApiClient.getInstance().getCategories()
                    .enqueue(new Callback<CategoryModel>() {
                        @Override
                        public void onResponse(Call<CategoryModel> call, Response<CategoryModel> response) {
                            try {
                                // A failure inside showCategories is caught here, so
                                // dismissProgress below still runs.
                                if (response.raw().code() == 200 && response.body() != null) {
                                    categories = response.body().getCategories();
                                    // Caching the result lets later calls skip the network
                                    // request.
                                    PreferenceHandler.setCategory(categories);
                                    showCategories();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dismissProgress();
                        }

                        @Override
                        public void onFailure(Call<CategoryModel> call, Throwable t) {
                            dismissProgress();
                        }
                    });
        }
    }

    final void showCategories() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with null as its second argument and is filled through its public
        // contents list as product replies arrive.
        adapter = new HomeAdapter(getContext(), null);
        CategoryAdapter categoryAdapter = new CategoryAdapter(categories, getContext());
        listView.setAdapter(categoryAdapter);
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        int itemHeight = getActivity().getResources().getDimensionPixelOffset(R.dimen._100sdp);
        // The list is as tall as all its rows: with 5 categories, the height is 5 times the
        // _100sdp pixel size. This assumes every row is exactly that tall.
        layoutParams.height = itemHeight * categoryAdapter.getCount();
        listView.setLayoutParams(layoutParams);
        // The list is sized to show every item, so its own scrolling is blocked
        listView.setOnTouchListener((view, event) -> isMoveAction(view, event));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Bundle bundle = new Bundle();
            // The category is passed as a Serializable. A PublicModel that does not implement it
            // would throw ClassCastException here.
            bundle.putSerializable("item", (Serializable) categories.get(position));
            bundle.putString("FROM", "category");
            mainActivity.showFragment(true, new CategoryDetailFragmentImpl(), bundle, true, 2,
                    getString(R.string.detail_category_fragment));
        });
        recyclerView.setAdapter(adapter);
        // Every request is posted with the same 200 ms delay, so all of them start together rather
        // than one after another. Replies can arrive in any order, and contents follows arrival
        // order, not category order.
        for (int i = 0; i < categories.size(); i++) {
            final int index = i;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PublicModel model = categories.get(index);
                    ApiClient.getInstance().getProductsByCategory(String.valueOf(model.getId()))
                            .enqueue(new Callback<CategoryProductModel>() {
                                @Override
                                public void onResponse(Call<CategoryProductModel> call,
                                                       Response<CategoryProductModel> response) {
                                    // Only a 200 reply flagged as successful adds a section. The
                                    // category index is passed as the second constructor argument,
                                    // and failures are ignored.
                                    if (response.raw().code() == 200 && response.body().getIsSuccessful()) {
                                        DataContent content = new DataContent(model.getName(), (long) index,
                                                1, model.getId(), response.body().getContent());
                                        adapter.contents.add(content);
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onFailure(Call<CategoryProductModel> call, Throwable t) {

                                }
                            });
                }
            }, 200);
        }
    }

    /**
     * Only ACTION_MOVE is consumed, so drags never scroll the list while taps still reach the item
     * click listener.
     */
    private static boolean isMoveAction(View view, MotionEvent event) {
        int action = event.getAction();
        return action == MotionEvent.ACTION_MOVE;
    }

    /**
     * Other fragments post a BackEvent when they close. Only events aimed at "category" restore
     * this screen's state.
     */
    @Subscribe
    public void getBackEvent(BackEvent event) {
        if (event.to.equals("category")) {
            openCategories();
        }
    }

    /**
     * Restores what a child screen may have changed: the back listener, the toolbar title and the
     * basket count.
     */
    public final void openCategories() {
        mainActivity.setBackListener(this);
        mainActivity.setToolbarTitle(getString(R.string.category));
        mainActivity.updateBasketCount();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The check stops a second register call when onStart runs again, since EventBus rejects a
        // subscriber registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering happens with the view, not in onStop, so the fragment keeps receiving
        // events while stopped but still has its view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBack() {
        super.onBack();
        // The toolbar is reset before the pop, and the listener is cleared afterwards so the
        // activity stops routing back presses here.
        mainActivity.resetToolbar();
        mainActivity.getSupportFragmentManager().popBackStack();
        mainActivity.setBackListener(null);
    }
}
