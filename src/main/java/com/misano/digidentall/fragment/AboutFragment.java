/*
 * Handles leaving the about screen, and provides two static click listeners that open the terms
 * link or the privacy link taken from a ConfigModel, each holding the fragment only to reach its
 * activity.
 */
package com.misano.digidentall.fragment;

import android.widget.ImageView;
import android.widget.TextView;
import android.text.TextUtils;
import android.view.View;
import com.misano.digidentall.model.response.ConfigModel;
import com.misano.digidentall.util.AppUtils;

public class AboutFragment
        extends BaseFragment {

    ImageView logoView;

    TextView versionView;

    TextView footerView;

    TextView termsView;

    TextView aboutTextView;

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

    /**
     * Keeps the config given at construction, so a click opens the link that config held; a null
     * or empty terms link makes the click do nothing.
     */
    static final class TermsLinkClickListener implements View.OnClickListener
    {
       final AboutFragment fragment;
       final ConfigModel config;

       TermsLinkClickListener(final AboutFragment aboutFragment, final ConfigModel config) {
          this.fragment = aboutFragment;
          this.config = config;
       }

       @Override
       public final void onClick(final View view) {
          if (! TextUtils.isEmpty(this.config.getTermsAndConditionsLinkFa())) {
             AppUtils.openLink(this.fragment.getActivity(), this.config.getTermsAndConditionsLinkFa());
          }
       }
    }

    /**
     * Works like the terms listener but for the privacy link, with the same empty-link check
     * before opening.
     */
    static final class PrivacyLinkClickListener implements View.OnClickListener
    {
       final AboutFragment fragment;
       final ConfigModel config;

       PrivacyLinkClickListener(final AboutFragment aboutFragment, final ConfigModel config) {
          this.fragment = aboutFragment;
          this.config = config;
       }

       @Override
       public final void onClick(final View view) {
          if (! TextUtils.isEmpty(this.config.getPrivacyLinkFa())) {
             AppUtils.openLink(this.fragment.getActivity(), this.config.getPrivacyLinkFa());
          }
       }
    }
}
