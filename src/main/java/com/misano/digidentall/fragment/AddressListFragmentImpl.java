/*
 * Binds AddressListFragment's views and decides, each time the view is created, whether to show
 * the stored addresses or fetch them. onCreate registers this fragment with its own
 * OnViewChangedNotifier. onCreateView keeps the content view, inflating the comment-list layout
 * when the superclass returns none. onViewCreated fires the notifier, so onViewChanged runs once
 * views can be found. onDestroyView drops the content view and each of the three bound views, so
 * none outlive the view hierarchy.
 */
package com.misano.digidentall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.misano.digidentall.R;
import com.misano.digidentall.adapter.AddressAdapter;
import com.misano.digidentall.adapter.ItemClickListener;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.response.Addresslist;
import com.misano.digidentall.util.NoDataPage;
import com.misano.digidentall.util.dialog.DialogFactory;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressListFragmentImpl
        extends AddressListFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle bundle) {
        // The fragment's own notifier is current only while super.onCreate runs, so the
        // registration on the next line lands on it; the previous notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when there is no content view
        // to search.
        if (this.contentView_ == null) {
            return null;
        }
        return this.contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_comment_list, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView_ = null;
        this.addressList = null;
        this.actionButton = null;
        this.noDataPage = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        addressList = hasViews.internalFindViewById(R.id.list);
        actionButton = hasViews.internalFindViewById(R.id.sendComment);
        noDataPage = hasViews.internalFindViewById(R.id.noData);


        // Until a branch below or the load callback chooses edit or add, the button has an empty
        // label and no click handler set by this class.
        actionButton.setText("");
        noDataPage.setText("آدرسی برای شما ثبت نشده است");
        noDataPage.setButtonText("ثبت اولین آدرس");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        addressList.setLayoutManager(layoutManager);


        // A non-empty stored list skips the request. A missing or empty one is fetched, so the
        // edit label only shows with an address to edit.
        if (PreferenceHandler.getListAddresses() != null && !PreferenceHandler.getListAddresses().isEmpty()) {
            // The adapter is built from the same stored list that the edit button reads, so the
            // rows and the button agree on which addresses exist.
            addressAdapter = new AddressAdapter(getActivity(), PreferenceHandler.getListAddresses());
            addressList.setAdapter(addressAdapter);

            addressAdapter.addressClickListener = new ItemClickListener<Addresslist>() {
                @Override
                public void clickAdapter(Addresslist addresslist, Integer position) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("item", addresslist);

                    mainActivity.showFragment(true, new AddressFormFragmentBinding(), bundle, true, 1, getString(R.string.edit_address_fragment));
                }
            };

            actionButton.setText("ویرایش آدرس");
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the stored list at click time, so a list stored later by loadAddresses
                    // changes which address is edited.
                    Addresslist item = PreferenceHandler.getListAddresses().get(0);

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("item", item);

                    mainActivity.showFragment(true, new AddressFormFragmentBinding(), bundle, true, 1, getString(R.string.edit_address_fragment));
                }
            });
        } else {
            // Shown on the child fragment manager before the request; loadAddresses' callbacks
            // call dismissProgress to close it.
            progressDialog = DialogFactory.showLoading(getChildFragmentManager());
            super.loadAddresses();
        }
        // Registered on both paths, so this screen is the back listener whether or not a request
        // was sent.
        mainActivity.setBackListener(this);
        noDataPage.setOnButtonClickListener(new NoDataPage.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                // The no-data button reuses the action button's current handler, so it adds or
                // edits according to whichever listener is set when it is pressed.
                actionButton.performClick();
            }
        });
    }

}
