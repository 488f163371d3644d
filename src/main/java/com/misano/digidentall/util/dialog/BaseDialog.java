package com.misano.digidentall.util.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.b_2;

import com.misano.digidentall.R;

/**
 * Base for the app's dialogs: no title bar, a custom window animation, and a full-screen
 * transparent window.
 */
public class BaseDialog extends b_2 {

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the window's content is set, so this runs ahead
        // of the superclass call.
        if (f_3 != null && f_3.getWindow() != null)
            f_3.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return super.a(inflater, container, savedInstanceState);
    }

    @Override
    public final void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        if (f_3 != null && f_3.getWindow() != null)
            f_3.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public final void f() {
        super.f();

        // Full-screen, transparent window that only closes through its own buttons
        if (f_3 != null && f_3.getWindow() != null) {
            f_3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Color 0 is fully transparent, so only the inflated layout is visible.
            f_3.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            f_3.setCanceledOnTouchOutside(false);
        }
    }

}
