/*
 * Base for the intro screens, holding the pager, indicator, two text views and the last scroll
 * state; back presses return to the start screen.
 */
package com.misano.digidentall.fragment;

import android.widget.TextView;

import com.misano.digidentall.util.CustomViewPager;

import me.relex.circleindicator.CircleIndicator;

public class IntroBaseFragment extends BaseFragment {

    CustomViewPager pager;
    CircleIndicator indicator;
    TextView description;
    TextView next;

    int scrollState;

    @Override
    public void onBack() {
        super.onBack();
        // Runs after the parent's back handling, so the start screen is shown last.
        mainActivity.showStartScreen();
    }
}
