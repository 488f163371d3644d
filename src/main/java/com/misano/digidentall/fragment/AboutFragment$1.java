package com.misano.digidentall.fragment;

import android.text.TextUtils;
import android.view.View;

import com.misano.digidentall.model.response.ConfigModel;
import com.misano.digidentall.util.AppUtils;

/**
 * Click handler for the terms link, bound to one ConfigModel.
 */
final class AboutFragment$1 implements View.OnClickListener
{
   final AboutFragment fragment;
   final ConfigModel config;

   AboutFragment$1(final AboutFragment aboutFragment, final ConfigModel config) {
      this.fragment = aboutFragment;
      this.config = config;
   }

   @Override
   public final void onClick(final View view) {
      // The link is read at click time. A null or empty link makes the tap do nothing.
      if (! TextUtils.isEmpty((CharSequence)this.config.getTermsAndConditionsLinkFa())) {
         AppUtils.openLink(this.fragment.getActivity(), this.config.getTermsAndConditionsLinkFa());
      }
   }
}
