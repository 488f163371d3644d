package com.misano.digidentall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.misano.digidentall.R;

public final class IntroPageFragmentImpl extends IntroPageFragment implements org.androidannotations.api.a.a_2, org.androidannotations.api.a.b_2 {
    private View rootView;
    private final org.androidannotations.api.a.c_2 annotationHelper = new org.androidannotations.api.a.c_2();

    @Override
    public final void b(Bundle savedInstanceState) {
        org.androidannotations.api.a.c_2 previousAnnotationHelper = org.androidannotations.api.a.c_2.a(this.annotationHelper);
        org.androidannotations.api.a.c_2.a((org.androidannotations.api.a.b_2) this);
        super.b(savedInstanceState);
        org.androidannotations.api.a.c_2.a(previousAnnotationHelper);
    }

    @Override
    public final <T extends View> T c(int id) {
        // rootView is null before inflation and after h(), so lookups then return null.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View _superResult = super.a(inflater, container, savedInstanceState);
        if (_superResult == null) {
            // fragment_page_intro is inflated only when super yields no view.
            this.rootView = inflater.inflate(R.layout.fragment_page_intro, container, false);
        } else {
            this.rootView = _superResult;
        }

        return this.rootView;
    }

    @Override
    public final void h() {
        super.h();
        // Cleared after super.h() so the destroyed view is not held.
        this.rootView = null;
        imageView = null;
    }

    @Override
    public final void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        this.annotationHelper.a((org.androidannotations.api.a.a_2) this);
    }

    @Override
    public final void a(org.androidannotations.api.a.a_2 hasViews) {
        imageView = ((ImageView) (hasViews.c(R.id.image)));
        // imageResId is read only here, so it must be set before views bind. A value set later
        // does not appear.
        if (imageResId != null) {
            this.imageView.setImageDrawable(l().getResources().getDrawable(imageResId));
        }
    }

}
