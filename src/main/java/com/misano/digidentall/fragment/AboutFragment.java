package com.misano.digidentall.fragment;

import android.widget.ImageView;
import android.widget.TextView;

public class AboutFragment
        extends BaseFragment {

    ImageView logoView;

    TextView titleView;

    TextView versionView;

    TextView descriptionView;

    TextView termsView;

    TextView privacyView;

    /**
     * Leaving this screen restores the toolbar, pops it off the back stack and stops receiving back
     * presses.
     */
    @Override
    public void onBack() {
        super.onBack();
        mainActivity.resetToolbar();
        mainActivity.getSupportFragmentManager().popBackStack();
        mainActivity.setBackListener(null);
    }

}
