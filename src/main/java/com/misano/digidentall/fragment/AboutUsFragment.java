/*
 * Binds the about-us screen's views once its layout exists and fills them from the stored config.
 * onCreate routes listener registration to this instance's notifier, onCreateView keeps the root
 * view, and onViewCreated fires the notifier. That makes onViewChanged look up each view under the
 * root and then call showAboutUs. onDestroyView drops every reference, so the view fields are null
 * between onDestroyView and the next onViewChanged.
 */
package com.misano.digidentall.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misano.digidentall.R;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.response.ConfigModel;
import com.misano.digidentall.util.ImageLoader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutUsFragment extends AboutFragment implements HasViews, OnViewChangedListener {

    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle bundle) {
        // The notifier in force is static, so it is swapped for this instance's own while
        // super.onCreate runs and restored afterwards; listeners registered in between land on
        // this fragment only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        View view = this.contentView;
        // Lookups made before onCreateView or after onDestroyView give null instead of throwing.
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        contentView = super.onCreateView(inflater, container, bundle);
        if (contentView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView = inflater.inflate(R.layout.fragment_about_us, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the old view tree be collected while the fragment instance outlives
        // its view.
        contentView = null;
        versionView = null;
        logoView = null;
        aboutTextView = null;
        privacyView = null;
        footerView = null;
        termsView = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        versionView = hasViews.internalFindViewById(R.id.version);
        logoView = hasViews.internalFindViewById(R.id.image);
        aboutTextView = hasViews.internalFindViewById(R.id.blog);
        privacyView = hasViews.internalFindViewById(R.id.privateBtn);
        footerView = hasViews.internalFindViewById(R.id.term);
        termsView = hasViews.internalFindViewById(R.id.termBtn);
        // Runs last, so every field it touches is already bound.
        showAboutUs();
    }

    void showAboutUs() {
        // Captured once, so both link handlers read this same instance.
        final ConfigModel config = PreferenceHandler.getConfig();

        versionView.setText("نسخه: 1.1.6");
        aboutTextView.setText(config.getAboutUsContent());
        // Registers this fragment as the activity's back listener while the screen is shown.
        mainActivity.setBackListener(this);
        ImageLoader.loadImage(getActivity(), logoView, config.getAboutUsImagePath());


        // The terms and privacy taps open the config's links in the browser.
        termsView.setOnClickListener(new TermsLinkClickListener(this, config));
        privacyView.setOnClickListener(new PrivacyLinkClickListener(this, config));

        // TextUtils.isEmpty is true for null too, so a missing or empty footer leaves the layout's
        // own text in place.
        if (!TextUtils.isEmpty(config.getAboutUsFooter()))
            footerView.setText(config.getAboutUsFooter());

    }

}
