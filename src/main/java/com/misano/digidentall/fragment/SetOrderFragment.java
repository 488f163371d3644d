/*
 * Handles back navigation and start-up for a checkout flow made of a three-page pager, a matching
 * step indicator and a footer button, whose view fields a subclass fills in. On back, the middle
 * page returns to the first page, and the first page pops this fragment and posts a BackEvent
 * toward the basket. The fragment is registered with the default EventBus from onStart until
 * onDestroyView, so BackEvents in that span can restore the back listener and title.
 */
package com.misano.digidentall.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.misano.digidentall.R;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.event.BackEvent;
import com.misano.digidentall.util.CustomViewPager;
import com.misano.digidentall.util.stepview.StepView;

public class SetOrderFragment extends BaseFragment {

    /**
     * Assigned by the subclass once the view exists, and set back to null when its view is
     * destroyed.
     */
    CustomViewPager pager;
    StepView stepView;
    TextView txtFooter;
    FrameLayout footer;

    /**
     * The no-argument Handler is bound to the looper of the thread that builds the fragment, so
     * posted runnables run there.
     */
    Handler handler = new Handler();

    @Override
    public void onBack() {
        super.onBack();
        // Page 2 is the submitted order's payment result, so back leaves the whole flow there
        // instead of stepping back, and gives up the back listener.
        if (pager.getCurrentItem() == 2) {
            mainActivity.popAllFragments();
            mainActivity.resetToolbar();
            mainActivity.setBackListener(null);
        } else {
            if (pager.getCurrentItem() == 0) {
                // Page 0 is the first step, so back pops this fragment and hands the toolbar title
                // and back handling to the basket screen.
                mainActivity.getSupportFragmentManager().popBackStack();
                mainActivity.setBackListener(null);
                mainActivity.setToolbarTitle(getString(R.string.basket));

                org.greenrobot.eventbus.EventBus.getDefault().post(new BackEvent("setOrder", "basket"));
            } else {
                // Pages count from 0 and steps from 1, so page 0 matches step 1.
                this.pager.setCurrentItem(0);
                stepView.goToStep(1, true);
            }


        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void getBackEvent(BackEvent event) {
        // Only a return from the address detail screen to this one takes back the back key and
        // resets the title.
        if (event.to.equals("setOrder") && event.from.equals("addressDetail")) {
            mainActivity.setBackListener(this);
            mainActivity.setToolbarTitle("ارسال سفارش");
        }
    }

    @Override
    public final void onStart() {
        super.onStart();


        // Guards against a second onStart registering again, which EventBus rejects with an
        // exception.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }

        // an order that is already active goes straight to the payment step
        if (PreferenceHandler.getActiveOrder() != null) {

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The catch also absorbs a run that lands after onDestroyView() has set the view
                    // fields to null.
                    try {

                        // Step 3 and page 2 are the payment stage; hiding the footer removes the
                        // button that would submit again.
                        stepView.goToStep(3, true);
                        stepView.finishSteps();
                        pager.setCurrentItem(2);


                        footer.setVisibility(View.GONE);

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }, 200);
        }

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }

    }

}
