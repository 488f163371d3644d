/*
 * Creates the guide screen from fragment_guid and binds its two video buttons, the inline player
 * and the parent layout. onCreate registers a notifier that onViewCreated fires, and it calls
 * onViewChanged to bind the views and wire the buttons. One button opens the video player screen.
 * The other plays the configured help video inline, which the back handling in GuideBaseFragment
 * then closes.
 */
package com.misano.digidentall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misano.digidentall.R;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.response.ConfigModel;


import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuideFragment extends GuideBaseFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Registers this fragment for view binding, then restores the previous notifier
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no current content view.
        View contentView = this.contentView;
        if (contentView == null) {
            return null;
        }
        return contentView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the inherited onCreateView returns null.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_guid, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        appGuideVideoImage = null;
        purchaseGuideVideoImage = null;
        // The player reference is cleared with the view, so onBack must not run after the view is
        // destroyed.
        helpVideoPlayer = null;
        parentLayout = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        appGuideVideoImage = hasViews.internalFindViewById(R.id.video1);
        purchaseGuideVideoImage = hasViews.internalFindViewById(R.id.video2);
        helpVideoPlayer = hasViews.internalFindViewById(R.id.player);
        parentLayout = hasViews.internalFindViewById(R.id.parent);
        // The config is read once when the views are bound and used later by the click handler. A
        // config changed after this is not seen.
        final ConfigModel config = PreferenceHandler.getConfig();
        mainActivity.setBackListener(this);
        appGuideVideoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("from", "home");
                // The video screen gets "from" set to "home" in its arguments, and false is passed
                // as the fourth argument, unlike the other screens shown here.
                mainActivity.showFragment(true, new VideoPlayerFragmentImpl(), bundle, false, 2,
                        getString(R.string.video));
            }
        });
        purchaseGuideVideoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The player is made visible before it starts, because the back handling checks
                // this visibility to decide whether to close the player or leave.
                helpVideoPlayer.setVisibility(View.VISIBLE);
                // The help video address comes from the cached config, and 300 is passed as
                // setUp's second argument.
                helpVideoPlayer.setUp(config.getHelpVideoUrl(), 300);
                helpVideoPlayer.prepareMediaPlayer();
            }
        });
    }

}
