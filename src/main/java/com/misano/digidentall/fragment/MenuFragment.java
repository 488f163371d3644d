/*
 * Shows the profile menu and turns a tapped row into navigation: the click listener waits about
 * half a second, then opens the screen matching the row's tag or logs out. The fragment also
 * listens on the EventBus between onStart and onDestroyView. A BackEvent aimed at "profileMenu",
 * as posted by ProfileBaseFragment.onBack, makes it the activity's back listener again and
 * restores the profile title.
 */
package com.misano.digidentall.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.misano.digidentall.R;
import com.misano.digidentall.adapter.ProfileMenuAdapter;
import com.misano.digidentall.model.MenuItem;
import com.misano.digidentall.model.event.BackEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MenuFragment extends BaseFragment {

    /**
     * Holds the rows in display order; selectItem indexes it by the clicked position, so it must
     * match what the adapter shows.
     */
    List<MenuItem> menuItems = new ArrayList<>();
    ListView menuList;
    ProfileMenuAdapter adapter;

    /**
     * Clears the back listener after popping the back stack, so a later back press no longer reaches this
     * fragment.
     */
    @Override
    public void onBack() {
        super.onBack();
        mainActivity.resetToolbar();
        mainActivity.getSupportFragmentManager().popBackStack();
        mainActivity.setBackListener(null);
    }


    @Subscribe
    public void getBackEvent(BackEvent event) {
        // Only events whose destination is "profileMenu" are handled; any other BackEvent on the
        // bus is ignored.
        if (event.to.equals("profileMenu")) {
            mainActivity.setBackListener(this);
            mainActivity.setToolbarTitle(getString(R.string.profile));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // EventBus rejects registering the same subscriber twice, so this check keeps a repeated
        // onStart from throwing.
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

    final class MenuItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * Created on the thread that builds the listener, so delayed selections run on that
         * thread's looper.
         */
        Handler handler = new Handler();

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (handler == null) {
                handler = new Handler();
            }

            // Two chained delays, 100 ms here and 400 ms in scheduleItemSelect, mean the screen
            // changes about 500 ms after the tap.
            handler.postDelayed(() -> scheduleItemSelect(position), 100);


        }


        private void scheduleItemSelect(final int position) {

            handler.postDelayed(() -> selectItem(position), 400);

        }

        private void selectItem(int position) {
            // the user may have left the menu within the delay
            if (!isAdded())
                return;
            // For the tag "TAG_MSG", for example, the title comes from the row's title resource
            // and a MessageListFragmentImpl is shown. A tag absent from the switch still sets the
            // title but opens nothing.
            String tag = menuItems.get(position).getTag();
            String toolbarTitle = getString(menuItems.get(position).getTitleRes());
            // The exit row leaves the toolbar title as it is.
            if (!tag.equals("TAG_EXIT")) {
                mainActivity.setToolbarTitle(toolbarTitle);
            }


            // Each screen case passes the same flags and 1 to showFragment; only the fragment and
            // its name string differ.
            switch (tag) {
                case "TAG_MSG":
                    mainActivity.showFragment(true, new MessageListFragmentImpl(), null, true, 1, getString(R.string.fragment_msg_list));
                    break;
                case "TAG_ADDRESS":
                    mainActivity.showFragment(true, new AddressListFragmentImpl(), null, true, 1, getString(R.string.ListAddressFragment));
                    break;
                case "edit":
                    mainActivity.showFragment(true, new ProfileEditFragment(), null, true, 1, getString(R.string.profileFragment));
                    break;
                case "TAG_DOCUMENT":
                    mainActivity.showFragment(true, new DocumentUploadFragmentImpl(), null, true, 1, getString(R.string.upload_document_fragment));
                    break;
                case "TAG_HISTORY":
                    mainActivity.showFragment(true, new HistoryFragment(), null, true, 1, getString(R.string.HistoryFragment));
                    break;
                case "TAG_EXIT":
                    mainActivity.logOut();
                    break;
                case "TAG_HINT":
                    mainActivity.showFragment(true, new GuideFragment(), null, true, 1, getString(R.string.guid_fragment));
                    break;
                case "TAG_LIKED":
                    mainActivity.showFragment(true, new FavouriteListFragmentImpl(), null, true, 1, getString(R.string.fragment_liked));
                    break;
            }
        }
    }


}
