/*
 * Subclass that inflates the start_fragment layout, looks up the start screen's views, wires the
 * login and register clicks and then calls afterCreate. onCreate registers it with its own
 * notifier, onViewCreated fires that notifier, and onViewChanged does the binding.
 */
package com.misano.digidentall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misano.digidentall.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StartFragmentViewBinder extends StartFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    // Registers this binder for view callbacks while the fragment is being created
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier during the super call so the listener registration
        // lands on it, then restores the previous notifier.
        OnViewChangedNotifier previousContext = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousContext);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when rootView is null.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass is kept; otherwise the layout is inflated without
        // attaching, because the fragment manager adds the root itself.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.start_fragment, container, false);
        }

        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clears the root and every bound view so nothing holds the destroyed view tree; the null
        // checks in login depend on this.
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
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewHelper.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews sourceView) {
        this.logo = sourceView.internalFindViewById(R.id.logo);
        this.parentBtm = sourceView.internalFindViewById(R.id.parentBtm);
        this.container = sourceView.internalFindViewById(R.id.container);
        this.register = sourceView.internalFindViewById(R.id.register);
        this.login = sourceView.internalFindViewById(R.id.login);
        this.help = sourceView.internalFindViewById(R.id.help);
        this.imageBg = sourceView.internalFindViewById(R.id.imageBg);
        this.bgGradient = sourceView.internalFindViewById(R.id.bgGradient);
        // Listeners are set only when the layout has a view with that id.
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

        // Runs last, so every view field is bound before afterCreate uses it.
        this.afterCreate();
    }
}
