/*
 * Lists the signed-in user's addresses and drives a single action button that either edits the
 * first stored address or opens an empty form to add one. loadAddresses fetches the list from the
 * server, stores a non-empty result in PreferenceHandler and builds the adapter from that stored
 * copy, so the rows and the button read the same data. AddressListFragmentImpl assigns the view
 * fields and shows the progress dialog before calling it, and both callbacks call dismissProgress.
 * Going back pops this fragment and posts a BackEvent naming this screen and the profile menu.
 */
package com.misano.digidentall.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidentall.R;
import com.misano.digidentall.adapter.AddressAdapter;
import com.misano.digidentall.adapter.ItemClickListener;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.event.BackEvent;
import com.misano.digidentall.model.response.AddressModel;
import com.misano.digidentall.model.response.Addresslist;
import com.misano.digidentall.util.NoDataPage;
import com.misano.digidentall.webservice.ApiClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressListFragment extends BaseFragment {

    RecyclerView addressList;

    Button actionButton;

    NoDataPage noDataPage;

    AddressAdapter addressAdapter;

    @Override
    public void onBack() {
        super.onBack();
        mainActivity.setBackListener(null);
        mainActivity.getSupportFragmentManager().popBackStack();
        // Posted after the pop, so event subscribers learn that the address list was left for the
        // profile menu.
        EventBus.getDefault().post(new BackEvent("listAddress", "profileMenu"));
    }

    public final void loadAddresses() {
        // Without a stored token no request is sent and the list, button and no-data page are left
        // as they are.
        if (TextUtils.isEmpty(PreferenceHandler.getToken()))
            return;
        ApiClient.getInstance().getMyAddress()
                .enqueue(new Callback<AddressModel>() {
                    @Override
                    public void onResponse(Call<AddressModel> call, Response<AddressModel> response) {
                        try {
                            // A non-200 code or an unsuccessful body changes neither the list nor
                            // the button. A null body throws inside the try and the exception is
                            // only printed.
                            if (response.code() == 200 && response.body().getIsSuccessful()) {
                                if (response.body().getAddresslist() != null && !response.body().getAddresslist().isEmpty()) {
                                    // The fresh list is stored first and the adapter reads it back
                                    // from PreferenceHandler, so the edit button's first-item
                                    // lookup uses the same stored list.
                                    PreferenceHandler.setListAddress(response.body().getAddresslist());
                                    addressAdapter = new AddressAdapter(getActivity(), PreferenceHandler.getListAddresses());
                                    addressList.setAdapter(addressAdapter);
                                    noDataPage.setVisibility(View.GONE);

                                    // Tapping any row opens the edit form with that row's address
                                    // in the bundle under "item".
                                    addressAdapter.addressClickListener = new ItemClickListener<Addresslist>() {
                                        @Override
                                        public void clickAdapter(Addresslist addresslist, Integer position) {
                                            Bundle bundle = new Bundle();
                                            bundle.putParcelable("item", addresslist);

                                            mainActivity.showFragment(true, new AddressFormFragmentBinding(), bundle, true, 1, AddressListFragment.this.getString(R.string.edit_address_fragment));
                                        }
                                    };

                                    actionButton.setText("ویرایش آدرس");
                                    actionButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Reads the stored list again when clicked rather than
                                            // using the response held here, so the first address
                                            // of whatever list is stored at that moment is edited.
                                            Addresslist item = PreferenceHandler.getListAddresses().get(0);

                                            Bundle bundle = new Bundle();
                                            bundle.putParcelable("item", item);

                                            mainActivity.showFragment(true, new AddressFormFragmentBinding(), bundle, true, 1, AddressListFragment.this.getString(R.string.edit_address_fragment));
                                        }
                                    });
                                } else {
                                    // When the response has no or an empty list, the button switches
                                    // to adding a new address and the no-data page is shown.
                                    actionButton.setText("افزودن آدرس جدید");
                                    actionButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // No bundle is passed, unlike both edit paths, so the
                                            // form receives no "item" to work on.
                                            mainActivity.showFragment(true, new AddressFormFragmentBinding(), null, true, 1, AddressListFragment.this.getString(R.string.edit_address_fragment));
                                        }
                                    });
                                    noDataPage.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached after a usable response, an unusable one or a caught exception
                        // alike, so the loader is closed on every response; onFailure closes it
                        // for network errors.
                        dismissProgress();
                    }

                    @Override
                    public void onFailure(Call<AddressModel> call, Throwable t) {
                        dismissProgress();
                    }
                });
    }

}
