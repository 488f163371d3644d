/*
 * Binds the contact screen's views and hands off to showContactInfo once the layout exists.
 * onCreate routes listener registration to this instance's notifier, and onCreateView keeps the
 * root. onViewCreated fires the notifier so onViewChanged can find each card and text under that
 * root, and onDestroyView releases them all.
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

public final class SupportFragment extends ContactInfoFragment implements HasViews, OnViewChangedListener {

    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle bundle) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        View view = this.contentView;
        // Returns null outside the span between onCreateView and onDestroyView.
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        contentView = super.onCreateView(inflater, container, bundle);
        if (contentView == null) {
            // attachToRoot is false since the fragment manager attaches the returned view itself.
            contentView = inflater.inflate(R.layout.fragment_support, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        // All ten view fields are dropped so the fragment does not hold the detached view tree.
        imageView = null;
        phoneCard = null;
        emailCard = null;
        webCard = null;
        mobileCard = null;
        webText = null;
        phoneText = null;
        mailText = null;
        mobileText = null;
        addressText = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        imageView = hasViews.internalFindViewById(R.id.image);
        phoneCard = hasViews.internalFindViewById(R.id.parentTell);
        emailCard = hasViews.internalFindViewById(R.id.parentEmail);
        webCard = hasViews.internalFindViewById(R.id.parentWeb);
        // The mobile card is bound even when there is no mobile number, because showContactInfo
        // hides it in that case.
        mobileCard = hasViews.internalFindViewById(R.id.parentMobile);
        webText = hasViews.internalFindViewById(R.id.web);
        phoneText = hasViews.internalFindViewById(R.id.phone);
        mailText = hasViews.internalFindViewById(R.id.mail);
        mobileText = hasViews.internalFindViewById(R.id.mobile);
        addressText = hasViews.internalFindViewById(R.id.address);
        // Needs every field above, as it writes texts and sets click listeners on all four cards.
        showContactInfo();
    }

}
