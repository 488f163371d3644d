/*
 * Shows a full-screen update prompt with up to three routes: a submit button whose URL goes back
 * to the caller, and two store buttons that open their URLs through AppUtils.openLink. Callers
 * fill the public fields before the view is created. onCreateView reads them once, hides every
 * button whose URL is empty and wires the click handlers. While shown, the dialog is subscribed to
 * the default EventBus, and each ProgressEvent moves the progress bar until dismiss unregisters
 * it.
 */
package com.misano.digidentall.util.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.misano.digidentall.R;
import com.misano.digidentall.model.event.ProgressEvent;
import com.misano.digidentall.model.response.DownloadLink;
import com.misano.digidentall.util.AppUtils;
import com.misano.digidentall.util.BounceAnimator;
import com.misano.digidentall.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class UpdateDialog extends BaseDialog {

    public List<DownloadLink> links = new ArrayList<>();
    /**
     * Receives submitUrl when submit is pressed. Null means submit only closes the dialog.
     */
    public Callback<String> onConfirm;
    /**
     * Null hides the icon view instead of showing an image.
     */
    public Integer iconRes;
    public String title;
    public String submitUrl;
    public String googleUrl;
    public String bazaarUrl;

    private ProgressBar progressBar;
    private ImageView iconView;
    private TextView titleView;
    private Button submitButton;
    private Button googleButton;
    private Button bazaarButton;
    private ImageView closeView;

    private View rootView;

    private String submitText;

    private Handler handler = new Handler();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.dialog_update_msg, container);
        rootView.post(this::animateIn);

        // The dialog registers before its views are found. The check avoids the exception EventBus
        // throws when the same subscriber registers a second time.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        iconView = rootView.findViewById(R.id.icon);
        titleView = rootView.findViewById(R.id.title);
        submitButton = rootView.findViewById(R.id.submit);
        closeView = rootView.findViewById(R.id.close);
        progressBar = rootView.findViewById(R.id.progress);

        googleButton = rootView.findViewById(R.id.google);
        bazaarButton = rootView.findViewById(R.id.bazzar);

        if (iconRes != null)
            iconView.setImageResource(iconRes);
        else
            iconView.setVisibility(View.GONE);

        titleView.setText(title);

        // A null or empty URL hides its button, so only routes with a URL are offered. With all
        // three empty, none of the three buttons shows.
        if (TextUtils.isEmpty(bazaarUrl))
            bazaarButton.setVisibility(View.GONE);

        if (TextUtils.isEmpty(googleUrl))
            googleButton.setVisibility(View.GONE);

        if (TextUtils.isEmpty(submitUrl))
            submitButton.setVisibility(View.GONE);

        closeView.setOnClickListener(v ->
                BounceAnimator.playBounce(v, this::dismiss));

        submitButton.setOnClickListener(v ->
                BounceAnimator.playBounce(v, () -> {
                    // dismiss() is called first, and then onConfirm receives the URL.
                    if (!TextUtils.isEmpty(submitUrl)) {
                        dismiss();
                        if (onConfirm != null)
                            onConfirm.onResult(submitUrl);
                    } else
                        MessageUtil.showMessage(getContext(), "لطفا از روش دیگری استفاده کنید");
                }));

        // Store buttons leave the dialog open after opening the link, unlike submit.
        googleButton.setOnClickListener(v ->
                BounceAnimator.playBounce(v, () -> {
                    if (!TextUtils.isEmpty(googleUrl))
                        AppUtils.openLink(getContext(), googleUrl);
                    else
                        MessageUtil.showMessage(getContext(), "لطفا از روش دیگری استفاده کنید");
                }));

        bazaarButton.setOnClickListener(v ->
                BounceAnimator.playBounce(v, () -> {
                    if (!TextUtils.isEmpty(bazaarUrl))
                        AppUtils.openLink(getContext(), bazaarUrl);
                    else
                        MessageUtil.showMessage(getContext(), "لطفا از روش دیگری استفاده کنید");
                }));

        if (!TextUtils.isEmpty(submitText))
            submitButton.setText(submitText);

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
     * The percent goes straight into the bar, so with the default max of 100, a percent of 40
     * fills 40 percent of it. Exceptions from the update are printed and do not reach the code
     * that posted the event.
     */
    @Subscribe
    public final void onProgressEvent(ProgressEvent event) {
        try {
            progressBar.setProgress(event.percent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void dismiss() {
        // Unregistering after super.dismiss stops further progress events from reaching the bar
        // once the dialog closes.
        super.dismiss();

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
