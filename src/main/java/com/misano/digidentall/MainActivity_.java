/*
 * Subclass of MainActivity that binds its views and click handlers through AndroidAnnotations'
 * OnViewChangedNotifier and moves cacheSplashImages onto a background thread. onCreate registers
 * this activity with a private notifier, runs MainActivity's onCreate and sets the activity_main
 * layout. Each setContentView overload then notifies that notifier, which calls onViewChanged.
 * onViewChanged looks up the view fields, attaches the click listeners, rebuilds
 * imageConfiguration and calls showStartScreen. As a result, every content-view change repeats the
 * lookups, the listener setup and showStartScreen.
 */
package com.misano.digidentall;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;



import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.aprilapps.easyphotopicker.EasyImage;

public final class MainActivity_ extends MainActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds the listener registered in onCreate, which is this activity, and is notified by all
     * three setContentView overloads.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // replaceNotifier(annotationHelper) returns the notifier that was active before. It is restored right
        // after super.onCreate, so the swap covers only that call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        // The registration goes into annotationHelper because it is the active notifier at this
        // point.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The view fields stay unset until a setContentView call reaches annotationHelper, which
        // first happens here unless super.onCreate has already called one.
        setContentView(R.layout.activity_main);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is not in the current layout. onViewChanged relies on this for
        // the null checks on the click targets.
        return findViewById(id);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Every field is fetched again on each notification, so each field points at a view in the
        // latest content view.
        toolbar = hasViews.internalFindViewById(R.id.mainToolbar);
        recyclerView = hasViews.internalFindViewById(R.id.homeList);
        drawerOverlay = hasViews.internalFindViewById(R.id.closeLeft);
        menuIcon = hasViews.internalFindViewById(R.id.menuIcon);
        profileIcon = hasViews.internalFindViewById(R.id.profile);
        logoImage = hasViews.internalFindViewById(R.id.logoToolbar);
        basketIcon = hasViews.internalFindViewById(R.id.basket);
        titleText = hasViews.internalFindViewById(R.id.titleToolbar);
        addedToast = hasViews.internalFindViewById(R.id.messageBasket);
        basketCountText = hasViews.internalFindViewById(R.id.countBasket);
        drawerList = hasViews.internalFindViewById(R.id.listview_drawer);
        drawerLayout = hasViews.internalFindViewById(R.id.drawer_layout);
        // Only the three click targets are checked for null. Clicks are passed to the bind methods
        // of MainActivity.
        if (profileIcon != null) {
            profileIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MainActivity_.this.bindProfileClick();
                }
            });
        }
        if (basketIcon != null) {
            basketIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MainActivity_.this.bindBasketIconClick();
                }
            });
        }
        if (basketCountText != null) {
            basketCountText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MainActivity_.this.bindBasketBadgeClick();
                }
            });
        }
        recyclerView.setVisibility(View.VISIBLE);
        // If building the picker configuration throws, the exception is printed and
        // showStartScreen still runs.
        try {
            // Both settings write the same folder-location key; the root Pictures one is left stored.
            imageConfiguration = EasyImage.configuration(this).setImagesFolderName("digidental")
                    .saveInAppExternalFilesDir().saveInRootPicturesDirectory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        showStartScreen();
    }

    @Override
    final void cacheSplashImages() {
        // The task is queued with no delay, and super.cacheSplashImages runs on an executor thread
        // rather than on the caller's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MainActivity_.super.cacheSplashImages();
                } catch (Throwable t) {
                    // Passes any failure to the default uncaught-exception handler for the worker
                    // thread, so it is handled like an uncaught crash rather than being dropped
                    // inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        }
        );
    }

}
