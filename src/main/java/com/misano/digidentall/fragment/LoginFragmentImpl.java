package com.misano.digidentall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misano.digidentall.R;

public final class LoginFragmentImpl extends LoginFragment implements org.androidannotations.api.a.a_2, org.androidannotations.api.a.b_2 {
    private View rootView;
    private final org.androidannotations.api.a.c_2 annotationHelper = new org.androidannotations.api.a.c_2();

    @Override
    public final void b(Bundle savedInstanceState) {
        // super.b must stay between these two calls; the value returned here is handed back
        // afterwards.
        org.androidannotations.api.a.c_2 previousAnnotationHelper = org.androidannotations.api.a.c_2.a(this.annotationHelper);
        org.androidannotations.api.a.c_2.a((org.androidannotations.api.a.b_2) this);
        super.b(savedInstanceState);
        org.androidannotations.api.a.c_2.a(previousAnnotationHelper);
    }

    @Override
    public final <T extends View> T c(int id) {
        // rootView is null before the view exists and after h(), so lookups then return null.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View _superResult = super.a(inflater, container, savedInstanceState);
        // fragment_login is inflated only when super yields no view, and it is not attached to the
        // container.
        if (_superResult == null) {
            this.rootView = inflater.inflate(R.layout.fragment_login, container, false);
        } else {
            this.rootView = _superResult;
        }

        return this.rootView;
    }

    @Override
    public final void h() {

        // super.h() runs first because LoginFragment.h still uses the view fields to stop the
        // timer.
        super.h();
        // Dropping these references keeps the fragment from holding the destroyed view hierarchy.
        this.rootView = null;
        titleView = null;
        editPhoneView = null;
        timerView = null;
        retryView = null;
        errorView = null;
        phoneInput = null;
        submitButton = null;
        gapView = null;
        retryLayout = null;
    }

    @Override
    public final void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        this.annotationHelper.a((org.androidannotations.api.a.a_2) this);
    }

    @Override
    public final void a(org.androidannotations.api.a.a_2 hasViews) {
        // Views missing from the layout stay null, and listeners are set only on the views that
        // were found.
        titleView = ((TextView) (hasViews.c(R.id.titlePage)));
        editPhoneView = ((TextView) (hasViews.c(R.id.editPhone)));
        timerView = ((TextView) (hasViews.c(R.id.timer)));
        retryView = ((TextView) (hasViews.c(R.id.retry)));
        errorView = ((TextView) (hasViews.c(R.id.error)));
        phoneInput = ((EditText) (hasViews.c(R.id.phone)));
        submitButton = ((Button) (hasViews.c(R.id.submit)));
        gapView = ((View) (hasViews.c(R.id.gap)));
        retryLayout = ((LinearLayout) (hasViews.c(R.id.parentRetry)));
        if (submitButton != null) {
            submitButton.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(android.view.View view) {
                    // Goes through setupSubmitClick, which runs submit via BounceAnimator.
                    LoginFragmentImpl.this.setupSubmitClick();
                }
            });
        }
        if (retryView != null) {
            retryView.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(android.view.View view) {
                    LoginFragmentImpl.this.clickRetry();
                }
            });
        }
        if (editPhoneView != null) {
            editPhoneView.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(android.view.View view) {
                    LoginFragmentImpl.this.resetToLogin();
                }
            });
        }
        // Runs last, after gapView is bound, because the listener callback toggles it.
        initSmsListener();
    }

}
