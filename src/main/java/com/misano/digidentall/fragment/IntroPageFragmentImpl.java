/*
 * Binds the intro page layout to IntroPageFragment through the AndroidAnnotations view-change
 * notifier. onCreate installs this fragment's notifier while the superclass is created, then puts
 * the previous notifier back. onCreateView inflates fragment_page_intro unless the superclass
 * returned a view. onViewCreated then triggers onViewChanged, which looks up the image view and
 * loads the drawable into it when imageResId is set.
 */
package com.misano.digidentall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.misano.digidentall.R;

public final class IntroPageFragmentImpl extends IntroPageFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    private View rootView;
    private final org.androidannotations.api.view.OnViewChangedNotifier annotationHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Registering this fragment while its own notifier is installed is what lets
        // notifyViewChanged call onViewChanged later. The previous notifier is restored after
        // super.onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousAnnotationHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousAnnotationHelper);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // rootView is null before inflation and after onDestroyView(), so lookups then
        // return null.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass takes precedence over inflating the layout.
        View _superResult = super.onCreateView(inflater, container, savedInstanceState);
        if (_superResult == null) {
            this.rootView = inflater.inflate(R.layout.fragment_page_intro, container, false);
        } else {
            this.rootView = _superResult;
        }

        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView() so the destroyed view is not held.
        this.rootView = null;
        imageView = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment now that the view exists, so the lookups there can
        // find their views.
        this.annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        imageView = ((ImageView) (hasViews.internalFindViewById(R.id.image)));
        // With no imageResId set, the image view keeps whatever the layout gives it.
        if (imageResId != null) {
            this.imageView.setImageDrawable(requireContext().getResources().getDrawable(imageResId));
        }
    }

}
