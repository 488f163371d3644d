/*
 * Subclass that assigns AddressFormFragment's view fields, runs its init once the layout exists,
 * and drops the references when the view is destroyed. onCreate registers this object with its own
 * notifier. onViewCreated fires that notifier, which calls onViewChanged to look up each view by
 * id and then call init, so init runs only after every field is assigned.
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

/**
 * Binds the views of the address form and runs its setup once they are available.
 */
public final class AddressFormFragmentBinding
    extends AddressFormFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root of the current layout; it is null before onCreateView and after onDestroyView, and view
     * lookups then return null.
     */
    private View rootView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration below goes to it, and restores the
        // previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView_ == null) {
            return null;
        }
        return rootView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the view from the parent class if it returns one; otherwise it inflates the address
        // form layout without attaching it to container.
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.fragment_add_address, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the root and each bound view so the fragment keeps no references to the destroyed
        // layout; onViewChanged assigns them again for a new view.
        rootView_ = null;
        submitButton = null;
        nameField = null;
        addressField = null;
        codeField = null;
        phoneField = null;
        mobileField = null;
        postalCodeField = null;
        stateSpinner = null;
        citySpinner = null;
        parentState = null;
        parentCity = null;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        submitButton = hasViews.internalFindViewById(R.id.submit);
        nameField = hasViews.internalFindViewById(R.id.name);
        addressField = hasViews.internalFindViewById(R.id.address);
        codeField = hasViews.internalFindViewById(R.id.code);
        phoneField = hasViews.internalFindViewById(R.id.phone);
        mobileField = hasViews.internalFindViewById(R.id.mobile);
        postalCodeField = hasViews.internalFindViewById(R.id.postalCode);
        stateSpinner = hasViews.internalFindViewById(R.id.spinnerState);
        citySpinner = hasViews.internalFindViewById(R.id.spinnerCity);
        parentState = hasViews.internalFindViewById(R.id.parentState);
        parentCity = hasViews.internalFindViewById(R.id.parentCity);
        // Called last so that every field above is set before init uses it.
        init();
    }

}
