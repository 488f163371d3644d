package com.misano.digidentall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.misano.digidentall.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StartFragmentViewBinder extends StartFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    // Registers this binder for view callbacks while the fragment is being created
    @Override
    public final void b(Bundle savedInstanceState) {
        OnViewChangedNotifier previousContext = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.b(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousContext);
    }

    @Override
    public final <T extends View> T c(int id) {
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.a(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.start_fragment, container, false);
        }

        return this.rootView;
    }

    @Override
    public final void h() {
        super.h();
        this.rootView = null;
        this.logo = null;
        this.parentBtm = null;
        this.container = null;
        this.register = null;
        this.login = null;
        this.help = null;
        this.imageBg = null;
        this.bgGradient = null;
    }

    @Override
    public final void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        this.viewHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void a(HasViews sourceView) {
        this.logo = (ImageView)sourceView.c(R.id.logo);
        this.parentBtm = (FrameLayout)sourceView.c(R.id.parentBtm);
        this.container = (FrameLayout)sourceView.c(R.id.container);
        this.register = (Button)sourceView.c(R.id.register);
        this.login = (Button)sourceView.c(R.id.login);
        this.help = (Button)sourceView.c(R.id.help);
        this.imageBg = (ImageView)sourceView.c(R.id.imageBg);
        this.bgGradient = sourceView.c(R.id.bgGradient);
        if (this.login != null) {
            this.login.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    StartFragmentViewBinder.this.login();
                }
            });
        }

        if (this.register != null) {
            this.register.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    StartFragmentViewBinder.this.register();
                }
            });
        }

        this.afterCreate();
    }
}
