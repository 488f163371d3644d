package com.misano.digidentall;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialmenu.MaterialMenuView;
import com.github.library.bubbleview.BubbleTextView;

/**
 * Binds MainActivity's view fields and click handlers after a layout is set.
 */
public final class MainActivity_ extends MainActivity implements org.androidannotations.api.a.a_2, org.androidannotations.api.a.b_2 {

    private final org.androidannotations.api.a.c_2 annotationHelper = new org.androidannotations.api.a.c_2();


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // a(annotationHelper) returns the notifier that was active before. It is restored right
        // after super.onCreate, so the swap covers only that call.
        org.androidannotations.api.a.c_2 previousNotifier = org.androidannotations.api.a.c_2.a(annotationHelper);
        org.androidannotations.api.a.c_2.a((org.androidannotations.api.a.b_2) this);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.a.c_2.a(previousNotifier);
        // Each setContentView overload passes this to annotationHelper only after the layout is in
        // place, so the lookups find existing views.
        setContentView(R.layout.activity_main);
    }

    @Override
    public final <T extends View> T c(int id) {
        return findViewById(id);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        annotationHelper.a((org.androidannotations.api.a.a_2) this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.a((org.androidannotations.api.a.a_2) this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.a((org.androidannotations.api.a.a_2) this);
    }

    @Override
    public final void a(org.androidannotations.api.a.a_2 hasViews) {
        toolbar = (Toolbar) hasViews.c(R.id.mainToolbar);
        recyclerView = (RecyclerView) hasViews.c(R.id.homeList);
        drawerOverlay = (LinearLayout) hasViews.c(R.id.closeLeft);
        menuIcon = (MaterialMenuView) hasViews.c(R.id.menuIcon);
        profileIcon = (ImageView) hasViews.c(R.id.profile);
        logoImage = (ImageView) hasViews.c(R.id.logoToolbar);
        basketIcon = (ImageView) hasViews.c(R.id.basket);
        titleText = (TextView) hasViews.c(R.id.titleToolbar);
        addedToast = (BubbleTextView) hasViews.c(R.id.messageBasket);
        basketCountText = (TextView) hasViews.c(R.id.countBasket);
        drawerList = (ListView) hasViews.c(R.id.listview_drawer);
        drawerLayout = (DrawerLayout) hasViews.c(R.id.drawer_layout);
        // The three click targets are null-checked, so a layout without them still binds.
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
        // recyclerView is not null-checked, so the layout must contain homeList.
        recyclerView.setVisibility(View.VISIBLE);
        try {
            d.a.a.a_2.a_3 profile = d.a.a.a_2.a(this).a("digidental");
            // Both commits write the same key. The value left stored is the one from
            // d.a.a.b_2.a().
            PreferenceManager.getDefaultSharedPreferences(profile.a).edit().putString("pl.aprilapps.folder_location", d.a.a.b_2.a(profile.a).toString()).commit();
            PreferenceManager.getDefaultSharedPreferences(profile.a).edit().putString("pl.aprilapps.folder_location", d.a.a.b_2.a().toString()).commit();
            fragmentHost = profile;
        } catch (Exception e) {
            e.printStackTrace();
        }
        showStartScreen();
    }

    @Override
    final void cacheSplashImages() {
        org.androidannotations.api.a_2.a(new org.androidannotations.api.a_2.a_3("", "") {
            @Override
            public void a() {
                try {
                    // MainActivity_.super calls MainActivity's version, which avoids re-entering
                    // this override.
                    MainActivity_.super.cacheSplashImages();
                } catch (Throwable t) {
                    // Sends any Throwable to the default uncaught handler of the current thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        }
        );
    }

}
