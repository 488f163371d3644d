package com.misano.digidentall.fragment;

import android.view.View;

import com.misano.digidentall.R;

/**
 * Binds fragment_feature's list and description into FeatureBaseFragment fields and then fills
 * them.
 */
public final class FeatureFragment extends FeatureBaseFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    private View rootView;
    private final org.androidannotations.api.view.OnViewChangedNotifier viewBinder = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        // viewBinder must be current while super.onCreate runs so this listener is registered on
        // it; the previous notifier is restored afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewBinder = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewBinder);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewBinder);
    }

    @Override
    public final <T extends android.view.View> T internalFindViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflated only when super.onCreateView returned no view.
            rootView = inflater.inflate(R.layout.fragment_feature, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        featureList = null;
        // Cleared after super.onDestroyView so the views from the torn-down layout are no longer
        // referenced.
        description = null;
    }

    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        featureList =  finder.internalFindViewById( R.id.list );
        description =  finder.internalFindViewById( R.id.description );
        // Runs only after both views are found, because bindItems dereferences them.
        bindItems();
    }
}
