/*
 * Supplies the views for the order-status screen: it inflates its layout, binds the four status
 * views under the root once the view exists, and then wires the history button. onDestroyView
 * nulls those fields, and OrderStatusFragment's delayed callbacks rely on that to detect a
 * destroyed view.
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

public final class SubmittedOrderFragment extends OrderStatusFragment implements HasViews, OnViewChangedListener {

    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle bundle) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Listeners registered while the superclass creates itself go to this fragment's notifier.
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        View view = this.contentView;
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        contentView = super.onCreateView(inflater, container, bundle);
        if (contentView == null) {
            // Falls back to this screen's layout when the superclass returns no view.
            contentView = inflater.inflate(R.layout.fragment_submited_order, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        codeText = null;
        descriptionText = null;
        // statusText going null here is what the parent's delayed status callbacks test before
        // touching the views.
        statusText = null;
        historyButton = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        codeText = hasViews.internalFindViewById(R.id.code);
        descriptionText = hasViews.internalFindViewById(R.id.description);
        statusText = hasViews.internalFindViewById(R.id.status);
        historyButton = hasViews.internalFindViewById(R.id.history);
        // Called only after all four fields are set, since it reads historyButton.
        setupHistoryButton();
    }
}
