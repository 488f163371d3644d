/*
 * Creates the category screen's view from fragment_category, binds the list and recycler view into
 * the inherited fields, then starts loading. A notifier registered in onCreate is fired from
 * onViewCreated and calls onViewChanged, which does the binding and loading. onDestroyView clears
 * every view reference so nothing points at a destroyed view.
 */
package com.misano.digidentall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import com.misano.digidentall.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryFragment extends CategoryBaseFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Registers this fragment for view binding, then restores the previous notifier
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created or after it is destroyed, so lookups made at
        // those times find nothing.
        View contentView = this.contentView;
        if (contentView == null) {
            return null;
        }
        return contentView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inherited onCreateView is asked first. The layout is inflated only when that returns
        // null.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_category, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // These views are bound again from the next view in onViewChanged.
        contentView = null;
        listView = null;
        recyclerView = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the view source, once the content view has
        // been set in onCreateView.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        listView = hasViews.internalFindViewById(R.id.list);
        recyclerView = hasViews.internalFindViewById(R.id.listItems);
        // This runs on each view creation, so returning from the back stack loads again. After the
        // first fetch the cached categories are used.
        loadCategories();
    }
}
