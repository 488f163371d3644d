/*
 * Binds the login layout's views to LoginFragment's fields through the AndroidAnnotations notifier
 * and wires their clicks. onCreate installs this fragment's notifier around super.onCreate.
 * onCreateView inflates fragment_login unless the superclass returned a view. onViewCreated
 * triggers onViewChanged, which looks up nine views, attaches the click handlers and starts the
 * keyboard listener. onDestroyView nulls every bound field once LoginFragment has finished with
 * them.
 */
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

public final class LoginFragmentImpl extends LoginFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    private View rootView;
    private final org.androidannotations.api.view.OnViewChangedNotifier annotationHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // While this notifier is installed, this fragment is registered as its listener, and
        // notifyViewChanged in onViewCreated calls that listener. The previous notifier is
        // restored after the superclass is created.
        org.androidannotations.api.view.OnViewChangedNotifier previousAnnotationHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousAnnotationHelper);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // rootView is null before the view exists and after onDestroyView(), so lookups then
        // return null.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass is used as is. Otherwise the login layout is inflated
        // without being attached to container.
        View _superResult = super.onCreateView(inflater, container, savedInstanceState);
        if (_superResult == null) {
            this.rootView = inflater.inflate(R.layout.fragment_login, container, false);
        } else {
            this.rootView = _superResult;
        }

        return this.rootView;
    }

    @Override
    public final void onDestroyView() {

        // super.onDestroyView() runs first because LoginFragment.onDestroyView still uses the view
        // fields to stop the timer.
        super.onDestroyView();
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
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // A lookup returns null for an id that is missing from the layout, and the click bindings
        // below check for that.
        titleView = ((TextView) (hasViews.internalFindViewById(R.id.titlePage)));
        editPhoneView = ((TextView) (hasViews.internalFindViewById(R.id.editPhone)));
        timerView = ((TextView) (hasViews.internalFindViewById(R.id.timer)));
        retryView = ((TextView) (hasViews.internalFindViewById(R.id.retry)));
        errorView = ((TextView) (hasViews.internalFindViewById(R.id.error)));
        phoneInput = ((EditText) (hasViews.internalFindViewById(R.id.phone)));
        submitButton = ((Button) (hasViews.internalFindViewById(R.id.submit)));
        gapView = ((View) (hasViews.internalFindViewById(R.id.gap)));
        retryLayout = ((LinearLayout) (hasViews.internalFindViewById(R.id.parentRetry)));
        if (submitButton != null) {
            // Submit runs setupSubmitClick, retry runs clickRetry, and edit-phone runs
            // resetToLogin.
            submitButton.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(android.view.View view) {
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
        // Runs after the lookups, on each view creation, so the keyboard callback finds gapView
        // bound and the back handler is set again.
        initKeyboardListener();
    }

}
