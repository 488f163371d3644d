/*
 * Binds CheckoutFragment's payment views to the fragment_payment layout through an
 * OnViewChangedNotifier. onCreate attaches this fragment to its own notifier, onViewCreated fires
 * it, and onViewChanged looks up the views, sets up the price format and then fills the delivery
 * types. onDestroyView drops every view reference again.
 */
package com.misano.digidentall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misano.digidentall.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaymentFragment extends CheckoutFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped only for the length of super.onCreate, so the
        // registration below goes to this fragment's viewHelper. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        View view = this.rootView;
        // Before onCreateView, or after onDestroyView, the root is null and every lookup returns
        // null.
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The parent's view is used when it returns one; the layout is inflated only as a
        // fallback.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_payment, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        this.listView = null;
        this.totalPriceView = null;
        this.deliveryPriceView = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewHelper.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.listView = hasViews.internalFindViewById(R.id.listBank);
        this.totalPriceView = hasViews.internalFindViewById(R.id.price);
        this.deliveryPriceView = hasViews.internalFindViewById(R.id.delivery);
        // With this format 1234567 prints as "1,234,567". The pattern has no fraction digits, so
        // the decimal separator setting has no visible effect.
        this.priceSymbols = new DecimalFormatSymbols();
        this.priceSymbols.setGroupingSeparator(',');
        this.priceSymbols.setDecimalSeparator(',');
        this.priceFormat = new DecimalFormat("#,###", this.priceSymbols);
        // This runs last, once the views and the format are in place.
        super.populateDeliveryTypes();
    }
}
