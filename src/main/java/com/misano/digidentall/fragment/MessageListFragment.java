/*
 * Message list screen. Back clears the back handler, posts a BackEvent and pops the fragment back
 * stack.
 */
package com.misano.digidentall.fragment;

import android.widget.ListView;

import com.misano.digidentall.model.event.BackEvent;
import com.misano.digidentall.util.NoDataPage;

import org.greenrobot.eventbus.EventBus;

public class MessageListFragment extends BaseFragment {

    ListView listView;
    NoDataPage noDataView;

    @Override
    public void onBack() {
        super.onBack();
        // Cleared before the pop, so this fragment stops receiving back presses.
        mainActivity.setBackListener(null);
        EventBus.getDefault().post(new BackEvent("liked","profileMenu"));
        mainActivity.getSupportFragmentManager().popBackStack();
    }
}
