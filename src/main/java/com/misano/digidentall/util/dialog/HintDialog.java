/*
 * Shows a full-screen hint that bounces in from below and offers a single retry button.
 * DialogFactory.showHint sets retryCallback before showing. Pressing retry reports true to it and
 * closes the dialog.
 */
package com.misano.digidentall.util.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.misano.digidentall.R;
import com.misano.digidentall.util.BounceAnimator;

public final class HintDialog extends BaseDialog {

    /**
     * Package-private so DialogFactory can assign it directly. Null means retry only closes the
     * dialog.
     */
    Callback<Boolean> retryCallback;

    private View view;

    private Button retryButton;

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept in a field because the posted animateIn runs later and needs
        // it.
        view = inflater.inflate(R.layout.dialog_hint, container);

        view.post(this::animateIn);

        // The retry button gets a listener only when isAdded() returns true.
        if (isAdded()) {
            retryButton = view.findViewById(R.id.reTry);

            retryButton.setOnClickListener(v ->
                    BounceAnimator.playBounce(v, () -> {
                        // dismiss() runs whether or not a callback is set.
                        if (retryCallback != null)
                            retryCallback.onResult(true);
                        dismiss();
                    }));
        }

        return view;
    }

    /**
     * An animation failure is only printed, so the view still shows without the bounce.
     */
    private void animateIn() {
        try {
            YoYo.with(Techniques.BounceInUp).playOn(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
