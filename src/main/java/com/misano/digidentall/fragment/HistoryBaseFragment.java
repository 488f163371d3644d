/*
 * Base for the order history screen. It is registered on the default EventBus between onStart and
 * onDestroyView so it can take back control when the order detail screen closes. Its back handling
 * depends on the from field, which tells whether the screen was opened after submitting an order.
 */
package com.misano.digidentall.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidentall.R;
import com.misano.digidentall.model.event.BackEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HistoryBaseFragment extends BaseFragment {
    RecyclerView historyList;


    /**
     * Stays empty unless the arguments set it. Any value other than "submitOrder" makes onBack
     * post a BackEvent.
     */
    String from = "";


    @Override
    public final void onStart() {
        super.onStart();
        // The guard avoids a second EventBus registration when onStart repeats.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void getBackEvent(BackEvent event) {
        // Only a return from the order detail screen to this list takes back the back listener and
        // the history title.
        if (event.to.equals("historyOrder")) {
            if (event.from.equals("historyOrderDetail")) {
                mainActivity.setBackListener(this);
                mainActivity.setToolbarTitle(getString(R.string.history));
            }
        }
    }


    @Override
    public void onBack() {
        super.onBack();
        // Cleared first, so the following back press is no longer routed to this fragment.
        mainActivity.setBackListener(null);
        // When opened after submitting an order, back just resets the toolbar. Otherwise a
        // BackEvent naming "historyOrder" and "profileMenu" is posted for subscribers. Pages are
        // popped either way.
        if (!from.equals("submitOrder")) {
            EventBus.getDefault().post(new BackEvent("historyOrder", "profileMenu"));
        } else {
            mainActivity.resetToolbar();
        }
        mainActivity.getSupportFragmentManager().popBackStack();
    }
}
