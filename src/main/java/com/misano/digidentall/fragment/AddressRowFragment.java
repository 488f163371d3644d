/*
 * Shows one address row: the first cached address, the receiver name taken from the cached
 * profile, a check toggle, and actions to add or edit an address. loadAddresses is the entry
 * point. It either renders the PreferenceHandler cache directly or fetches from the server through
 * AddressFetchCallback, which then calls showAddress or opens the form. It runs again when a
 * BackEvent from the address detail screen arrives. The fragment listens on the default EventBus
 * only while visible, and the check state survives recreation through the saved instance bundle.
 */
package com.misano.digidentall.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misano.digidentall.R;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.event.BackEvent;
import com.misano.digidentall.model.response.Addresslist;
import com.misano.digidentall.model.response.ProfileModel;
import com.misano.digidentall.util.BounceAnimator;
import com.misano.digidentall.util.dialog.DialogFactory;
import com.misano.digidentall.webservice.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class AddressRowFragment extends BaseFragment {
    /**
     * View references are assigned by a subclass's binding, such as SelectAddressFragment's, and
     * are null before binding and after view teardown.
     */
    ImageView checkIcon;
    LinearLayout addAddressRow;
    ImageView addIcon;
    TextView nameText;
    TextView stateText;
    TextView cityText;
    TextView addressText;
    ImageView editIcon;

    /**
     * Check state, restored in onCreate and saved in onSaveInstanceState; only toggleSelection
     * changes it.
     */
    private boolean isSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isSelected = savedInstanceState.getBoolean("isSelected", false);

        }
    }

    /*
     * Shows the cached addresses, or loads them from the server when none are cached.
     */
    final void loadAddresses() {
        if (PreferenceHandler.getListAddresses() != null && !PreferenceHandler.getListAddresses().isEmpty()) {
            showAddress();
        } else {
            // Kept in the inherited progressDialog field, so dismissProgress, called here or in
            // AddressFetchCallback, can close it.
            progressDialog = DialogFactory.showLoading(getChildFragmentManager());
            // Without a token no request is sent and the dialog closes at once, leaving the
            // address texts unset.
            if (TextUtils.isEmpty(PreferenceHandler.getToken())) {
                dismissProgress();

            } else {
                ApiClient.getInstance().getMyAddress().enqueue(new AddressFetchCallback(this));

            }
        }


        // The add row opens an empty address form; tapping the add icon behaves like tapping it.
        addAddressRow.setOnClickListener(v -> mainActivity.showFragment(true, new AddressFormFragmentBinding(), null, true, 1, getString(R.string.add_address_fragment)));
        addIcon.setOnClickListener(v -> {
            addAddressRow.performClick();
        });
    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isSelected", isSelected);
    }

    @SuppressLint("SetTextI18n")
    final void showAddress() {
        // Requires a non-empty cached list, since only the first entry is shown and stored as the
        // selected address. loadAddresses fetches instead when the cached list is null or empty.
        final List<Addresslist> addresses = new ArrayList<>();
        addresses.addAll(PreferenceHandler.getListAddresses());
        PreferenceHandler.setSelectedAddress(addresses.get(0));
        //ADD CURRENT ADDRESS TO SELECTED ADDRESS
        ProfileModel profile = PreferenceHandler.getProfile();
        // The name joins first and last name with one space, or uses whichever one is present.
        // When both are empty it stays empty and the dash placeholder is shown; for example, only
        // a last name gives just that name after the prefix.
        String receiverName = "";
        if (!TextUtils.isEmpty(profile.getFirstname())) {
            receiverName = receiverName + profile.getFirstname();

            if (!TextUtils.isEmpty(profile.getLastname())) {
                receiverName = receiverName + " ";
                receiverName = receiverName + profile.getLastname();
            }
            nameText.setText("گیرنده: " + receiverName);
        } else {
            if (!TextUtils.isEmpty(profile.getLastname())) {
                receiverName = profile.getLastname();
                nameText.setText("گیرنده: " + profile.getLastname());
            }
        }

        if (TextUtils.isEmpty(receiverName))
            nameText.setText("گیرنده: ــ");
        stateText.setText(addresses.get(0).getStateName());
        cityText.setText(addresses.get(0).getCityName());
        addressText.setText(addresses.get(0).getAddress());

        PreferenceHandler.setSelectedAddress(addresses.get(0));

        // The bounce plays on addIcon, and then the first address is handed to the form under the
        // key "item". Navigation errors are only logged.
        editIcon.setOnClickListener(v -> BounceAnimator.playBounce(addIcon, new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("item", addresses.get(0));
                    mainActivity.showFragment(true, new AddressFormFragmentBinding(), bundle, true, 1, getString(R.string.add_address_fragment));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    final void onCheckClicked() {
        // The selection flips only when the bounce animation's callback runs.
        BounceAnimator.playBounce(checkIcon, () -> {
            //make change UI
            toggleSelection();
        });
    }

    private void toggleSelection() {

        // Alternates between the green check drawable and the grey unchecked one, keeping the icon
        // in step with isSelected.
        if (!isSelected) {
            isSelected = true;
            checkIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_check_circle_green_24dp));

        } else {

            isSelected = false;
            checkIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_radio_button_unchecked_gray_24dp));

        }

    }


    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Registration follows visibility, so only the page being shown reloads on a BackEvent.
        // The isRegistered checks avoid a second registration, which EventBus rejects with an
        // exception.
        if (isVisibleToUser) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(AddressRowFragment.this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // a page destroyed while visible is still registered
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void getBackEvent(BackEvent backEvent) {
        // Only events from the address detail screen trigger a reload. Because loadAddresses
        // prefers the cache, a reload shows the cached list whenever one is present.
        if (backEvent.from.equals("addressDetail"))

            loadAddresses();
    }
}
