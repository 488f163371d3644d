/*
 * Handles the reply to the address-list request that AddressRowFragment.loadAddresses enqueues. A
 * successful, non-empty list is cached in PreferenceHandler and then shown through the row's
 * showAddress. An empty list clears the cache, and an empty or unsuccessful reply opens a blank
 * address form. Every path, including onFailure and a caught exception, ends by dismissing the
 * row's progress dialog.
 */
package com.misano.digidentall.fragment;

import com.misano.digidentall.R;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.response.AddressModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class AddressFetchCallback implements Callback<AddressModel> {
    final AddressRowFragment row;

    AddressFetchCallback(AddressRowFragment addressRow) {
        row = addressRow;
    }

    @Override
    public final void onResponse(Call<AddressModel> call, Response<AddressModel> apiResponse) {
        try {
            // Any status other than 200 changes neither the cache nor the screen, but still
            // reaches the dismissal below.
            if (apiResponse.code() == 200) {
                if (apiResponse.body().getIsSuccessful()) {
                    if (apiResponse.body().getAddresslist() == null || apiResponse.body().getAddresslist().size() == 0) {
                        //EMPTY ADDRESS
                        PreferenceHandler.setListAddress(null);
                        row.mainActivity.showFragment(true, new AddressFormFragmentBinding(), null, true, 1, row.getString(R.string.add_address_fragment));
                    } else {
                        // Caching must come first, because showAddress reads only this cached list
                        // and takes its first entry.
                        PreferenceHandler.setListAddress(apiResponse.body().getAddresslist());
                        row.showAddress();
                    }
                } else {
                    row.mainActivity.showFragment(true, new AddressFormFragmentBinding(), null, true, 1, row.getString(R.string.add_address_fragment));
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        row.dismissProgress();

    }

    @Override
    public final void onFailure(Call<AddressModel> call, Throwable throwable) {
        row.dismissProgress();
    }
}
