/*
 * Shows a full-screen loading view that reports progress received over the default EventBus. The
 * dialog registers as a subscriber when its view is created and unregisters in dismiss. Between
 * the two, each posted ProgressEvent updates the percent and title text.
 */
package com.misano.digidentall.util.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.misano.digidentall.R;
import com.misano.digidentall.model.event.ProgressEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class LoadingDialog extends BaseDialog {
    private View rootView;

    private TextView percentView;
    private TextView titleView;

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.dialog_loading, container);
        rootView.post(this::animateIn);

        percentView = rootView.findViewById(R.id.percent);
        titleView = rootView.findViewById(R.id.title);

        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // re-created view from throwing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        return rootView;
    }

    private void animateIn() {
        try {
            YoYo.with(Techniques.FadeIn).playOn(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With the default thread mode this runs on the thread that posts the event. The percent view
     * becomes visible on the first event, and a percent of 40 shows as 40 followed by the fixed
     * suffix character.
     */
    @Subscribe
    public final void onProgressEvent(ProgressEvent event) {
        percentView.setVisibility(View.VISIBLE);
        percentView.setText(event.percent + "\u066a");

        // A null or empty title leaves the current title text in place.
        if (!TextUtils.isEmpty(event.title))
            titleView.setText("\u062f\u0631 \u062d\u0627\u0644 \u0622\u067e\u0644\u0648\u062f: " + event.title);
    }

    @Override
    public final void dismiss() {
        super.dismiss();

        // Stop receiving progress events once the dialog is gone
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
