/*
 * Shows a four-page intro walkthrough and leaves it for the start screen when the user finishes.
 * onCreate registers the fragment on its own notifier, onCreateView inflates the layout, and
 * onViewCreated fires that notifier, which calls onViewChanged. onViewChanged looks up the views,
 * takes over back presses, locks the drawer and fills the pager with four image pages. It also
 * keeps the description and button text in step with the selected page. The next button, or
 * dragging past the last page, resets the pager to page 0 and shows the start screen.
 * onDestroyView clears every view reference so that onViewChanged can fill them again for the next
 * view.
 */
package com.misano.digidentall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.misano.digidentall.R;
import com.misano.digidentall.adapter.IntroPagerAdapter;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.util.BounceAnimator;

import java.util.ArrayList;
import java.util.List;


import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IntroFragment extends IntroBaseFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    /**
     * Notifier that onViewCreated fires; because onCreate registers this fragment on it,
     * onViewChanged runs only once a view exists.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    // Registers this fragment for view change notifications while it is being created
    @Override
    public void onCreate(Bundle bundle) {
        // The swap sends registrations made during super.onCreate to this fragment's notifier, and
        // the previous global notifier is put back straight after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_intro is inflated here only when the parent returns no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_intro, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The view fields are cleared after the parent has torn down, so the destroyed layout's
        // views are not kept; onViewChanged assigns them again for a new view.
        super.onDestroyView();
        this.rootView = null;
        this.pager = null;
        this.indicator = null;
        this.description = null;
        this.next = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        View view = this.rootView;
        // Returns null before onCreateView has run or after onDestroyView, so every lookup made
        // then also gives null.
        return view == null ? null : view.findViewById(i);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // rootView is set by now, so the lookups in onViewChanged find the views.
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.pager = hasViews.internalFindViewById(R.id.pager);
        this.indicator = hasViews.internalFindViewById(R.id.indicator);
        this.description = hasViews.internalFindViewById(R.id.description);
        this.next = hasViews.internalFindViewById(R.id.next);
        // Back presses now reach onBack in IntroBaseFragment, which shows the start screen.
        this.mainActivity.setBackListener(this);
        this.mainActivity.lockDrawer();
        PreferenceHandler.setIntro(true);
        // The pages are added in a fixed order; indices 0 to 3 here match the cases in
        // onPageSelected, and the hard-coded 3 below is the last page.
        List<IntroPageFragment> fragmentList = new ArrayList<>();
        IntroPageFragment one = new IntroPageFragmentImpl();
        one.imageResId = R.mipmap.intro1;
        IntroPageFragment two = new IntroPageFragmentImpl();
        two.imageResId = R.mipmap.intro2;
        IntroPageFragment three = new IntroPageFragmentImpl();
        three.imageResId = R.mipmap.intro3;
        IntroPageFragment four = new IntroPageFragmentImpl();
        four.imageResId = R.mipmap.intro4;
        fragmentList.add(one);
        fragmentList.add(two);
        fragmentList.add(three);
        fragmentList.add(four);
        this.pager.setAdapter(new IntroPagerAdapter(getFragmentManager(), fragmentList));
        this.indicator.setViewPager(this.pager);
        // The page listener is attached only after this call, so page 0's text is set directly
        // here.
        this.description.setText(getString(R.string.description_intro_one));
        this.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Moving on from the last page while dragging goes back to the start screen
            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // scrollState holds the last value passed to onPageScrollStateChanged, so this
                // fires only when that value was SCROLL_STATE_DRAGGING and the pager sits on index 3.
                if (position == 3 && pager.getCurrentItem() == 3 && scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Example: the user is on index 3 and drags toward a following page. No page 4
                    // exists, so the position stays at 3 while the state is dragging, the pager
                    // jumps back to 0 and the start screen opens.
                    pager.setCurrentItem(0);
                    mainActivity.showStartScreen();
                }
            }

            @Override
            public final void onPageSelected(int position) {
                // Only case 3 switches the button to the done text; cases 0 to 2 set it back to
                // next, so moving back from the last page restores it.
                switch (position) {
                    case 0:
                        description.setText(IntroFragment.this.getString(R.string.description_intro_one));
                        next.setText(IntroFragment.this.getString(R.string.next));
                        return;
                    case 1:
                        description.setText(IntroFragment.this.getString(R.string.desc_intro_2));
                        next.setText(IntroFragment.this.getString(R.string.next));
                        return;
                    case 2:
                        description.setText(IntroFragment.this.getString(R.string.desc_intro_3));
                        next.setText(IntroFragment.this.getString(R.string.next));
                        return;
                    case 3:
                        description.setText(IntroFragment.this.getString(R.string.desc_intro_4));
                        next.setText(IntroFragment.this.getString(R.string.done_txt));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
                // Only the latest state is kept, so the check in onPageScrolled sees whether a
                // drag is in progress right now.
                scrollState = state;
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    final View v = view;
                    // The page change runs inside the Runnable handed to
                    // BounceAnimator.playBounce, not directly in onClick.
                    BounceAnimator.playBounce(v, new Runnable() {
                        @Override
                        public void run() {
            // Example: on index 1 the pager moves to 2; on index 3 it goes back to 0, the top
            // back-stack entry is popped and the start screen is shown.
            if (pager.getCurrentItem() != 3) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            } else {
                pager.setCurrentItem(0);

                mainActivity.getSupportFragmentManager().popBackStack();

                mainActivity.showStartScreen();
            }}});
            }
        });
    }
}
