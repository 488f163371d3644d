package com.misano.digidentall.fragment;

import android.text.TextUtils;
import android.view.View;

import com.misano.digidentall.R;
import com.misano.digidentall.model.PublicModel;
import com.misano.digidentall.util.ImageLoader;
import com.misano.digidentall.util.RtlGridLayoutManager;
import com.misano.digidentall.util.dialog.DialogFactory;
import com.misano.digidentall.webservice.ApiClient;

/**
 * Binds fragment_detail_category views into CategoryDetailFragment fields, then requests the
 * products of the category passed under "item".
 */
public final class CategoryDetailFragmentImpl extends CategoryDetailFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    private View rootView;
    private final org.androidannotations.api.view.OnViewChangedNotifier viewBinder = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        // viewBinder must be the current notifier while super.onCreate runs so this listener is
        // registered on it; the previous notifier is restored afterwards so an outer one stays
        // intact.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewBinder = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewBinder);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewBinder);
    }

    @Override
    public final <T extends android.view.View> T internalFindViewById(int id) {
        // Null until onCreateView has stored the root view, and null again after onDestroyView.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // A view returned by super.onCreateView is used as is; the layout is inflated only when it
        // returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_detail_category, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        banner = null;
        recyclerView = null;
    }

    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the binding below sees the finished view tree.
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        banner =  finder.internalFindViewById( R.id.image );
        recyclerView =  finder.internalFindViewById( R.id.list );
        // A missing "item" entry leaves category null, and the getId() call below then throws.
        category = (PublicModel) getArguments().getParcelable("item");
        returnTarget = getArguments().getString("FROM");
        RtlGridLayoutManager layoutManager = new RtlGridLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        final String categoryId = String.valueOf(category.getId());
        progressDialog = DialogFactory.showLoading(getFragmentManager());
        ApiClient.getInstance()
                .getProductsByCategory(categoryId)
                .enqueue(new ProductsFetchCallback(this));

        // A null or empty path hides the banner instead of loading an image.
        if (!TextUtils.isEmpty(category.getImagePath())) {
            ImageLoader.loadImage(getActivity(), banner, category.getImagePath());
        } else {
            banner.setVisibility(View.GONE);
        }
        mainActivity.setBackListener(this);
    }

}
