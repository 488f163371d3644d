/*
 * Shows a form for adding a new address or editing one passed in under the "item" argument, and
 * sends it to the server. init runs once the views are bound: in edit mode it fills the text
 * fields, then it wires the submit button, sets the toolbar and fills the state spinner from the
 * cached states or from the server. Picking a state in fillSpinner requests that state's cities
 * and refills the city spinner through the same method. Picking a city stores its id in
 * newAddress, which submit then checks and sends. After a successful send, onBack pops the form
 * and returns back handling to the address list fragment.
 */
package com.misano.digidentall.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.misano.digidentall.R;
import com.misano.digidentall.model.Address;
import com.misano.digidentall.model.BaseResponse;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.PublicModel;
import com.misano.digidentall.model.event.BackEvent;
import com.misano.digidentall.model.response.AddressModel;
import com.misano.digidentall.model.response.Addresslist;
import com.misano.digidentall.util.AppUtils;
import com.misano.digidentall.util.MessageUtil;
import com.misano.digidentall.util.dialog.DialogFactory;
import com.misano.digidentall.webservice.ApiClient;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressFormFragment extends BaseFragment {
    // views are bound by AddressFormFragmentBinding
    Button submitButton;
    MaterialEditText nameField;
    MaterialEditText addressField;
    MaterialEditText codeField;
    MaterialEditText phoneField;
    MaterialEditText mobileField;
    MaterialEditText postalCodeField;
    /**
     * Row 0 of each spinner is a hint row; rows 1 to n map to items 0 to n-1 of the list given to
     * fillSpinner.
     */
    Spinner stateSpinner;
    Spinner citySpinner;
    /**
     * Wrappers of the two spinners; init tints their backgrounds gray.
     */
    RelativeLayout parentState;
    RelativeLayout parentCity;


    /**
     * True when an existing address was passed in; it selects the request path used on submit and
     * the toolbar title.
     */
    boolean editMode = false;

    /**
     * The address passed in, or an empty one otherwise. Its state and city ids choose the rows
     * that fillSpinner preselects, and choosing a spinner's hint row sets both ids to null.
     */
    Addresslist addresslist;
    /**
     * The address sent on submit: it gets the edited address's id, the address and postal code
     * text, and the city id chosen in the city spinner.
     */
    Address newAddress;


    /**
     * Id of the chosen state, sent as the stateId parameter of the cities request; reset to null
     * when the hint row is chosen.
     */
    private Integer selectedStateId;

    /**
     * Pops this form from the activity's back stack and removes it as back listener before the
     * list fragment takes over.
     */
    @Override
    public void onBack() {
        super.onBack();
        mainActivity.getSupportFragmentManager().popBackStack();
        mainActivity.setBackListener(null);
        // If the lookup does not yield an AddressListFragmentImpl, the exception is only logged and
        // the BackEvent below is still posted.
        try {
            //give the back handling and title back to the address list
            AddressListFragmentImpl selectFragment = (AddressListFragmentImpl)
                    getFragmentManager().findFragmentByTag(getString(R.string.ListAddressFragment));
            selectFragment.mainActivity.setBackListener(selectFragment);
            mainActivity.setToolbarTitle(getString(R.string.address));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            EventBus.getDefault().post(new BackEvent("addressDetail", "setOrder"));
        }
    }

    /**
     * Must run after the view fields are set, since it reads and writes them at once;
     * AddressFormFragmentBinding calls it after finding the views.
     */
    void init() {
        newAddress = new Address();
        if (getArguments() != null) {
            // An argument bundle without an "item" entry takes the else branch below, the same as
            // having no arguments at all.
            addresslist = getArguments().getParcelable("item");
            if (addresslist != null) {
                Addresslist addr = addresslist;
                nameField.setText(addr.getReceiverName());
                addressField.setText(addr.getAddress());
                postalCodeField.setText(addr.getPostalCode());
                // The saved state and city are selected by fillSpinner when the spinners are
                // filled below.
                editMode = true;
                // The Integer id is narrowed to int and widened to long, so the update carries the
                // edited address's id.
                newAddress.setId((long) this.addresslist.getId().intValue());
            } else {
                editMode = false;
                this.addresslist = new Addresslist();
            }
        } else {
            editMode = false;
            this.addresslist = new Addresslist();
        }

        AppUtils.tintButtonBackground(getContext().getResources(), parentState, R.color.gray_app_2);
        AppUtils.tintButtonBackground(getContext().getResources(), parentCity, R.color.gray_app_2);


        // Checks address, then postal code, then city, and stops at the first failure, so each
        // click reports at most one problem.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check address
                if (!TextUtils.isEmpty(addressField.getText().toString())) {
                    newAddress.setFullAddress(addressField.getText().toString());
                } else {
                    MessageUtil.showMessage(getActivity(), "آدرس را وارد کنید");
                    return;
                }
                //check postal code
                if (!TextUtils.isEmpty(postalCodeField.getText().toString())) {
                    // The check counts characters only: "12345" has length 5 and sets the field
                    // error, while any 10-character text passes.
                    if (postalCodeField.getText().toString().length() == 10) {
                        newAddress.setPostalCode(postalCodeField.getText().toString());
                    } else {
                        postalCodeField.setError("کد پستی ۱۰ رقمی است");
                        return;
                    }
                } else {
                    postalCodeField.setError("کد پستی اجباری است");
                    return;
                }
                //check city
                if (newAddress.getCityId() == null) {
                    MessageUtil.showMessage(getActivity(), "شهر انتخاب نشده است");
                    return;
                }
                //update or add
                if (editMode) {
                    // The loader is kept in progressDialog so that dismissProgress in the
                    // callbacks can close it.
                    progressDialog = DialogFactory.showLoading(getChildFragmentManager());
                    ApiClient.getInstance().updateAddress(newAddress).enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> resp) {
                            try {
                                // A non-200 code, a null body or a false success flag all fall
                                // through to the error message below; a null body does so through
                                // the caught exception.
                                if (resp.code() == 200) {
                                    if (resp.body().getIsSuccessful()) {
                                        // On success the address list is fetched again and stored
                                        // in PreferenceHandler before the form closes, so the
                                        // cached list includes the edit.
                                        ApiClient.getInstance().getMyAddress().enqueue(new Callback<AddressModel>() {
                                            @Override
                                            public void onResponse(Call<AddressModel> call, Response<AddressModel> addresslistResponse) {
                                                try {
                                                    // If the reload does not return 200, the loader
                                                    // closes but no message is shown and the form stays
                                                    // open.
                                                    if (addresslistResponse.code() == 200) {
                                                        PreferenceHandler.setListAddress(addresslistResponse.body().getAddresslist());
                                                        MessageUtil.showMessage(getActivity(), "آدرس شما با موفقیت به روز شد");
                                                        onBack();
                                                    }
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                                dismissProgress();

                                            }

                                            @Override
                                            public void onFailure(Call<AddressModel> call, Throwable t) {
                                                dismissProgress();
                                            }
                                        });
                                        // The reload above dismisses the loader; every other
                                        // outcome dismisses it below.
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // the update failed: the form stays open for another try
                            MessageUtil.showMessage(getActivity(), getString(R.string.error_failur_retrofit));
                            dismissProgress();
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                            dismissProgress();
                            MessageUtil.showMessage(getActivity(), getString(R.string.error_failur_retrofit));
                        }
                    });
                } else {
                    // Sends the same update request as the edit path; in this branch init sets no
                    // id on newAddress.
                    progressDialog = DialogFactory.showLoading(getChildFragmentManager());
                    ApiClient.getInstance().updateAddress(newAddress).enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> resp) {
                            try {
                                if (resp.code() == 200) {
                                    if (resp.body().getIsSuccessful()) {
                                        // The fields are emptied before onBack closes the form.
                                        nameField.setText("");
                                        addressField.setText("");
                                        codeField.setText("");
                                        phoneField.setText("");
                                        mobileField.setText("");
                                        postalCodeField.setText("");
                                        MessageUtil.showMessage(getActivity(), "آدرس شما با موفقیت اضافه شد");
                                        // onBack hands back handling to the list first, then the
                                        // list fragment found by tag is told to reload its
                                        // addresses; if the lookup or cast fails, the exception is
                                        // only logged.
                                        onBack();
                                        try {
                                            //reload Address List
                                            AddressListFragmentImpl selectFragment = (AddressListFragmentImpl)
                                                    getFragmentManager().findFragmentByTag(getString(R.string.ListAddressFragment));
                                            selectFragment.loadAddresses();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs after every reply to the add request; an unsuccessful reply
                            // only closes the loader and shows no message.
                            dismissProgress();

                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                            dismissProgress();
                            MessageUtil.showMessage(getActivity(), getString(R.string.error_failur_retrofit));
                        }
                    });
                }
            }
        });
        // Makes this form receive back presses until onBack clears it.
        mainActivity.setBackListener(this);
        if (editMode) {
            mainActivity.setToolbarTitle("ویرایش آدرس");
        } else
            mainActivity.setToolbarTitle("اضافه کردن آدرس");
        // States are requested from the server only when none are cached, and a non-null reply is
        // cached for later forms.
        if (PreferenceHandler.getStates() != null) {
            fillSpinner(stateSpinner, PreferenceHandler.getStates(), "state", "استان");
        } else {
            progressDialog = DialogFactory.showLoading(getChildFragmentManager());
            ApiClient.getInstance().getStates().enqueue(new Callback<List<PublicModel>>() {
                @Override
                public void onResponse(Call<List<PublicModel>> call, Response<List<PublicModel>> response) {
                    try {
                        // A 200 with a null body fills nothing; any other code shows the generic
                        // error message.
                        if (response.code() == 200) {
                            List<PublicModel> states = response.body();
                            if (states != null) {
                                PreferenceHandler.setState(states);
                                fillSpinner(stateSpinner, states, "state", "استان");
                            }
                        } else
                            MessageUtil.showMessage(getActivity(), getString(R.string.error_failur_retrofit));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dismissProgress();
                }

                @Override
                public void onFailure(Call<List<PublicModel>> call, Throwable t) {
                    dismissProgress();
                }
            });
        }
    }

    /**
     * Fills a spinner with a hint row followed by the item names and attaches a listener that acts
     * by type: "state" loads that state's cities, and "city" sets the city id of newAddress. A
     * null list leaves the spinner unchanged, and any exception while filling is only logged.
     */
    final void fillSpinner(Spinner spinner, List<PublicModel> items, String type, String hint) {
        if (items == null)
            return;
        try {
            // Example: items A (id 5) and B (id 7) give labels [hint, A, B]; picking position 2
            // reads items.get(1), which gives id 7.
            String[] labels = new String[items.size() + 1];
            labels[0] = hint;
            for (int i = 1; i <= items.size(); i++) {
                labels[i] = items.get(i - 1).getName();
            }

            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.row_spn_wh, labels);
            spinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
            spinner.setAdapter(spinnerAdapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // type is compared with the literal strings passed by init and by the cities
                    // callback; any other value makes the listener do nothing.
                    if (type.equals("state")) {
                        if (pos != 0) {

                            selectedStateId = items.get(pos - 1).getId();
                            //load the cities of the selected state
                            progressDialog = DialogFactory.showLoading(getChildFragmentManager());
                            ApiClient apiClient = ApiClient.getInstance();
                            int stateId = selectedStateId;
                            HashMap<String, String> params = new HashMap<>(2);
                            params.put("token", PreferenceHandler.getToken());
                            params.put("stateId", String.valueOf(stateId));
                            apiClient.service.getCities(params).enqueue(new Callback<List<PublicModel>>() {
                                @Override
                                public void onResponse(Call<List<PublicModel>> call, Response<List<PublicModel>> response) {
                                    // fillSpinner returns at once on a null body, so a reply
                                    // without a body leaves the city spinner as it was.
                                    fillSpinner(citySpinner, response.body(), "city", "شهر");
                                    dismissProgress();

                                }

                                @Override
                                public void onFailure(Call<List<PublicModel>> call, Throwable t) {
                                    dismissProgress();
                                }
                            });
                        } else {
                            // Choosing the hint row drops the saved ids and the city id, so submit
                            // rejects the form until a city is picked again.
                            addresslist.setStateId(null);
                            addresslist.setCityId(null);
                            newAddress.setCityId(null);
                            selectedStateId = null;
                        }

                    } else if (type.equals("city")) {
                        if (pos != 0) {
                            // Stores the chosen city's id as a long; this is the only value the
                            // city check in submit reads.
                            newAddress.setCityId((long) items.get(pos - 1).getId().intValue());
                        } else {
                            // With the saved ids cleared, a later refill no longer finds a match
                            // and selects row 1 instead of the saved row.
                            addresslist.setStateId(null);
                            addresslist.setCityId(null);
                            newAddress.setCityId(null);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Selecting row 1, or the saved state's or city's row in edit mode, makes the listener
            // run for that item. An empty list leaves only the hint selected.
            int selected = 1;
            // Example in edit mode: a saved city id of 7 and item ids [5, 7] give selected = 2;
            // when no id matches, row 1 stays selected.
            Integer savedId = type.equals("state") ? addresslist.getStateId() : addresslist.getCityId();
            for (int i = 0; i < items.size(); i++)
                if (items.get(i).getId().equals(savedId))
                    selected = i + 1;
            if (labels.length > 1)
                spinner.setSelection(selected);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
