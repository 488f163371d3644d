/*
 * Base activity that gives its subclasses the Calligraphy font wrapping and fragment navigation
 * inside R.id.content_frame2. showFragment either returns to a fragment already known by its tag
 * or commits a new add or replace onto the back stack. popAllFragments clears that stack. The
 * public warnBeforeExit flag is set to true on stop and whenever showFragment commits a new
 * fragment. Nothing here sets it to false.
 */
package com.misano.digidentall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {

    public boolean warnBeforeExit = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        warnBeforeExit = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * popBackStack only queues each pop; the pops run later on the main thread.
     */
    public final void popAllFragments() {
        try {
            int size = getSupportFragmentManager().getBackStackEntryCount();
            // The loop runs getBackStackEntryCount() + 1 times. The first exception ends it and is only printed.
            for (int i = 0; i <= size; i++) {
                getSupportFragmentManager().popBackStack();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * needToAdd chooses add, which keeps the current fragment, or replace. animationType 1 slides
     * in from the bottom, 2 slides in from the right, and any other value adds no animation.
     */
    public final void showFragment(boolean needToAdd, Fragment f, Bundle extra, boolean addAnimation, int animationType, String fragmentTag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With flags 0, the entries above the most recent entry named fragmentTag are popped and
        // that entry stays on top. For a stack A, B, C and tag B, C is popped, the call returns
        // true and no transaction is made.
        if (fragmentManager.popBackStackImmediate(fragmentTag, 0) || fragmentManager.findFragmentByTag(fragmentTag) != null) {
            return;
        }
        warnBeforeExit = true;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (addAnimation) {
            if (animationType == 1) {
                ft.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_back_to_bottom);
            } else if (animationType == 2) {
                ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_back_to_left);
            }
        }
        if (needToAdd) {
            ft.add(R.id.content_frame2, f, fragmentTag);
        } else {
            ft.replace(R.id.content_frame2, f, fragmentTag);
        }
        ft.addToBackStack(fragmentTag);
        // commit only schedules the transaction, so f is not yet attached when its arguments are
        // set below.
        ft.commit();
        if (extra != null) {
            f.setArguments(extra);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the context lets views inflated in any subclass receive the default font set in
        // App.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
