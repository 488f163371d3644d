/*
 * Fills the contact screen from the stored config and turns each card into an action: sending
 * mail, opening the web page, or dialling a number. A subclass binds the view fields and then
 * calls showContactInfo, so every field must be set before it runs. Each tap plays a bounce
 * animation first and launches its action only from the animation's callback. onBack undoes the
 * navigation and clears the back-listener registration that showContactInfo made.
 */
package com.misano.digidentall.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.response.ConfigModel;
import com.misano.digidentall.util.AppUtils;
import com.misano.digidentall.util.BounceAnimator;
import com.misano.digidentall.util.ImageLoader;

public class ContactInfoFragment extends BaseFragment {

    ImageView imageView;

    CardView phoneCard;

    CardView emailCard;

    CardView webCard;

    CardView mobileCard;

    TextView webText;

    TextView phoneText;

    TextView mailText;

    TextView mobileText;

    TextView addressText;

    void showContactInfo() {
        // Read once and captured by all four click handlers, so they act on the values that were
        // shown when the screen was filled.
        final ConfigModel config = PreferenceHandler.getConfig();

        webText.setText(config.getWebSiteUrl());
        phoneText.setText(config.getPhoneNumber());
        mainActivity.setBackListener(this);
        ImageLoader.loadImage(getActivity(), imageView, config.getContactUsImagePath());
        // Address, email and mobile are written only when non-empty; otherwise the layout's text
        // stays, and an empty mobile also hides its whole card.
        if (!TextUtils.isEmpty(config.getContactAddress()))
            addressText.setText(config.getContactAddress());
        if (!TextUtils.isEmpty(config.getContactEmail()))
            mailText.setText(config.getContactEmail());
        if (!TextUtils.isEmpty(config.getMobile()))
            mobileText.setText(config.getMobile());
        else
            mobileCard.setVisibility(View.GONE);
        emailCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BounceAnimator.playBounce(v, new Runnable() {
                    @Override
                    public void run() {
                        // ACTION_SENDTO with a mailto URI targets apps that handle mail, and the
                        // chooser lets the user pick one each time.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto", config.getContactEmail(), null));
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                        intent.putExtra(Intent.EXTRA_TEXT, "Body");
                        startActivity(Intent.createChooser(intent, "Send email..."));
                    }
                });
            }
        });
        webCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BounceAnimator.playBounce(v, new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.openLink(getActivity(), config.getWebSiteUrl());
                    }
                });
            }
        });
        mobileCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BounceAnimator.playBounce(v, new Runnable() {
                    @Override
                    public void run() {
                        // The mobile and phone cards dial through the same helper, each with its
                        // own number.
                        AppUtils.dialPhone(getActivity(), config.getMobile());
                    }
                });
            }
        });
        phoneCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BounceAnimator.playBounce(v, new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.dialPhone(getActivity(), config.getPhoneNumber());
                    }
                });

            }
        });
    }

    @Override
    public void onBack() {
        // Resets the toolbar and pops this screen off the back stack, then clears the listener so
        // later back presses no longer reach this fragment.
        super.onBack();
        mainActivity.resetToolbar();
        mainActivity.getSupportFragmentManager().popBackStack();
        mainActivity.setBackListener(null);
    }
}
