/*
 * Feeds a list of intro page fragments, built by the caller, to a ViewPager through
 * FragmentPagerAdapter. The page count is the list size, and page N is the fragment at index N of
 * that same list.
 */
package com.misano.digidentall.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.misano.digidentall.fragment.IntroPageFragment;

import java.util.ArrayList;
import java.util.List;

public final class IntroPagerAdapter extends FragmentPagerAdapter {

    private List<IntroPageFragment> fragments = new ArrayList<>();

    public IntroPagerAdapter(FragmentManager fm,  List<IntroPageFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
