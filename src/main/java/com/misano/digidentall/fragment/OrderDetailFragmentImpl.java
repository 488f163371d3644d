/*
 * Binds the views of the fragment_basket layout into OrderDetailFragment's fields, then calls
 * bindOrderDetail. In that layout, statusText is taken from the "price" view and totalText from
 * the "title" view. The order of calls is the same as for the basket page: onCreate registers this
 * listener on its own notifier, onCreateView keeps the root view, onViewCreated fires the binding,
 * and onDestroyView clears the references.
 */
package com.misano.digidentall.fragment;

import android.view.View;

import com.misano.digidentall.R;

public final class OrderDetailFragmentImpl extends OrderDetailFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    private View rootView;
    private final org.androidannotations.api.view.OnViewChangedNotifier viewBinder = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        // viewBinder must be the current notifier while super.onCreate runs; the earlier notifier
        // is restored afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewBinder = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewBinder);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewBinder);
    }

    @Override
    public final <T extends android.view.View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so every field bound then
        // would be null.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflated only when super.onCreateView returned no view.
            rootView = inflater.inflate(R.layout.fragment_basket, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        productList = null;
        statusText = null;
        totalText = null;
        footer = null;
        noData = null;
        // Cleared after super.onDestroyView, so no view is held once it has run.
        header = null;
    }

    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the parent's onViewCreated has finished.
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        productList =  finder.internalFindViewById( R.id.list );
        // The ids do not match the field names: status goes to the price view and total goes to
        // the title view.
        statusText =  finder.internalFindViewById( R.id.price );
        totalText =  finder.internalFindViewById( R.id.title );
        footer =  finder.internalFindViewById( R.id.footer );
        noData =  finder.internalFindViewById( R.id.noData );
        header =  finder.internalFindViewById( R.id.header );
        // bindOrderDetail needs every field above and starts the network request, so it runs each
        // time a new view is created.
        bindOrderDetail();
    }
}
