/*
 * Shows a full-screen alert with an optional icon, a title, a submit button and a close button,
 * built on BaseDialog. The caller stores content with setContent before the fragment creates its
 * view, and onCreateView copies it into the inflated views once and wires both buttons. Submit
 * reports true to the callback and then dismisses, while close only dismisses, so the callback
 * never receives false.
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
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.misano.digidentall.R;
import com.misano.digidentall.util.BounceAnimator;

public final class AlertMessageDialog extends BaseDialog {

    private ImageView iconView;
    private TextView titleView;
    private Button submitButton;
    private ImageView closeButton;

    private View rootView;

    private String title;
    private String buttonText;
    private Integer iconRes;
    /**
     * Null means submit only closes the dialog.
     */
    private Callback<Boolean> callback;

    private Handler handler = new Handler();

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.dialog_alart_msg, container);
        // Posting queues the fade-in to run after onCreateView has returned the view.
        rootView.post(this::animateIn);

        iconView = rootView.findViewById(R.id.icon);
        titleView = rootView.findViewById(R.id.title);
        submitButton = rootView.findViewById(R.id.submit);
        closeButton = rootView.findViewById(R.id.close);

        // A null iconRes removes the icon with GONE, so it takes no space in the layout.
        if (iconRes != null) iconView.setImageResource(iconRes);
        else iconView.setVisibility(View.GONE);

        titleView.setText(title);

        closeButton.setOnClickListener(v ->
                BounceAnimator.playBounce(v, this::dismiss));

        submitButton.setOnClickListener(v ->
                BounceAnimator.playBounce(v, () -> {
                    if (callback != null) {
                        callback.onResult(true);
                    }
                    dismiss();
                }));

        // A null or empty buttonText keeps the label from the layout.
        if (!TextUtils.isEmpty(buttonText))
            submitButton.setText(buttonText);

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
     * The values are read only in onCreateView, so this must run before the view is created, as
     * DialogFactory.showAlert does. Later calls do not update views already shown.
     */
    public final void setContent(String title, Integer iconRes, Callback<Boolean> callback, String buttonText) {
        this.title = title;
        this.buttonText = buttonText;
        this.iconRes = iconRes;
        this.callback = callback;
    }
}
