/*
 * Concrete address-row screen: it inflates the select-address layout, binds the views
 * AddressRowFragment works on, and then starts loadAddresses. It uses the same notifier pattern as
 * RegisterFragmentImpl: onCreate registers it on its own OnViewChangedNotifier, and onViewCreated
 * notifies it, so onViewChanged runs once the view exists. onDestroyView drops the content view
 * and every bound reference.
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

public final class SelectAddressFragment extends AddressRowFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swapping the global notifier in, and back out, around super.onCreate keeps this
        // registration on this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        View contentView = this.contentView;
        // Lookups before onCreateView or after onDestroyView return null, which would leave every
        // binding null.
        if (contentView == null) {
            return null;
        }
        return contentView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            // The select-address layout is used only when the superclass supplies no view;
            // attachToRoot is false because the fragment manager attaches it.
            contentView = inflater.inflate(R.layout.fragment_select_address, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // From here until the next onViewChanged, the address views are null, so the inherited
        // methods that write to them need a bound view.
        contentView = null;
        checkIcon = null;
        addAddressRow = null;
        addIcon = null;
        nameText = null;
        stateText = null;
        cityText = null;
        addressText = null;
        editIcon = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    // Binds the layout's views, then loads the address.
    @Override
    public final void onViewChanged(HasViews hasViews) {
        checkIcon = hasViews.internalFindViewById(R.id.check);
        addAddressRow = hasViews.internalFindViewById(R.id.parentAdd);
        addIcon = hasViews.internalFindViewById(R.id.addIcon);
        nameText = hasViews.internalFindViewById(R.id.name);
        stateText = hasViews.internalFindViewById(R.id.state);
        cityText = hasViews.internalFindViewById(R.id.city);
        addressText = hasViews.internalFindViewById(R.id.address);
        editIcon = hasViews.internalFindViewById(R.id.edit);
        // Only the check icon gets its listener here; loadAddresses and showAddress set the add
        // and edit actions.
        if (checkIcon != null) {
            checkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onCheckClicked();
                }
            });
        }
        // Runs after binding, because loadAddresses sets listeners on addAddressRow and addIcon,
        // and showAddress writes the text views.
        loadAddresses();
    }
}
