package com.misano.digidentall.fragment;

import android.text.TextUtils;
import android.view.View;

import com.misano.digidentall.R;
import com.misano.digidentall.adapter.CategoryDetailAdapter;
import com.misano.digidentall.model.PublicModel;
import com.misano.digidentall.model.response.CategoryDetailModel;
import com.misano.digidentall.util.ImageLoader;
import com.misano.digidentall.util.RtlGridLayoutManager;
import com.misano.digidentall.util.dialog.DialogFactory;
import com.misano.digidentall.webservice.ApiClient;

/**
 * Binds fragment_detail_category views into CategoryDetailFragment fields, then requests the
 * products of the category passed under "item".
 */
public final class DetailCategoryFragment extends CategoryDetailFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    private View rootView;
    private final org.androidannotations.api.view.OnViewChangedNotifier viewBinder = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public final void b(android.os.Bundle savedInstanceState) {
        // viewBinder must be the current notifier while super.b runs so this listener is
        // registered on it; the previous notifier is restored afterwards so an outer one stays
        // intact.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewBinder = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewBinder);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        super.b(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewBinder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <T extends android.view.View> T internalFindViewById(int id) {
        // Null until a() has stored the root view, and null again after h().
        return (T) (rootView == null ? null : rootView.findViewById(id));
    }

    @Override
    public final android.view.View a(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // A view returned by super.a is used as is; the layout is inflated only when it returns
        // null.
        rootView = super.a(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_detail_category, container, false);
        }
        return rootView;
    }

    @Override
    public final void h() {
        super.h();
        rootView = null;
        banner = null;
        recyclerView = null;
    }

    @Override
    public final void a(android.view.View view, android.os.Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        // Runs after super.a, so the binding below sees the finished view tree.
        viewBinder.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public final void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        banner =  finder.internalFindViewById( R.id.image );
        recyclerView =  finder.internalFindViewById( R.id.list );
        // A missing "item" entry leaves category null, and the getId() call below then throws.
        category = (PublicModel) p_2.getParcelable("item");
        returnTarget = p_2.getString("FROM");
        RtlGridLayoutManager layoutManager = new RtlGridLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        final String categoryId = String.valueOf(category.getId());
        progressDialog = DialogFactory.showLoading(p());
        ApiClient.getInstance()
                .getProductsByCategory(categoryId)
                .a(new e.d_2<CategoryDetailModel>() {
                    @Override
                    public void a(e.r<CategoryDetailModel> response) {
                        try {
                            // Only a 200 code with getIsSuccessful() true attaches an adapter; any
                            // other response leaves the list empty.
                            if (response.a.code() == 200 && response.b.getIsSuccessful()) {
                                CategoryDetailAdapter adapter = new CategoryDetailAdapter(m(), response.b.getContent());
                                recyclerView.setAdapter(adapter);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached on every response path, including exceptions caught above, so
                        // the loading dialog is always dismissed.
                        dismissProgress();
                    }

                    @Override
                    public void a(Throwable t) {
                        dismissProgress();
                    }

                });

        // A null or empty path hides the banner instead of loading an image.
        if (!TextUtils.isEmpty(category.getImagePath())) {
            ImageLoader.loadImage(m(), banner, category.getImagePath());
        } else {
            banner.setVisibility(View.GONE);
        }
        mainActivity.setBackListener(this);
    }

}
