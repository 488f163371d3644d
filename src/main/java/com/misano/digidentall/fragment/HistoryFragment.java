/*
 * Creates the order history screen from fragment_history and lists the user's orders fetched from
 * the API with the saved token. onViewChanged, fired through the notifier after onViewCreated,
 * binds the list, reads the "isFrom" argument into from, shows a loading dialog and sends the
 * request. On a successful reply an OrderHistoryAdapter is set on the list, and tapping an order
 * opens its detail screen with the order as a Parcelable.
 */
package com.misano.digidentall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.misano.digidentall.R;
import com.misano.digidentall.adapter.ItemClickListener;
import com.misano.digidentall.adapter.OrderHistoryAdapter;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.response.HistoryOrderModel;
import com.misano.digidentall.model.response.OrderList;
import com.misano.digidentall.util.dialog.DialogFactory;
import com.misano.digidentall.webservice.ApiClient;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class HistoryFragment extends HistoryBaseFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Registers this fragment for view binding, then restores the previous notifier
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no current content view.
        View contentView = this.contentView;
        if (contentView == null) {
            return null;
        }
        return contentView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inherited onCreateView is asked first, and the layout is inflated only when it
        // returns null.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_history, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        historyList = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Bound before the arguments are read, so the layout manager below always has a list to
        // use.
        historyList = hasViews.internalFindViewById(R.id.list);
        try {
            if (getArguments() != null) {
                // When "isFrom" is missing, the current value is kept, which is empty by default.
                from = getArguments().getString("isFrom", from);
                // Only "submitOrder" sets the title here. For other values the title is left as it
                // was.
                switch (from) {
                    case "submitOrder":
                        mainActivity.setToolbarTitle(getString(R.string.history));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        historyList.setLayoutManager(manager);

        // The back listener is set before the request, so back works while the dialog is showing.
        mainActivity.setBackListener(this);
        progressDialog = DialogFactory.showLoading(getFragmentManager());
        ApiClient apiClient = ApiClient.getInstance();
        // The request carries only the saved token, put in a map sized for one entry.
        HashMap<String, String> params = new HashMap<>(1);
        params.put("token", PreferenceHandler.getToken());
        apiClient.service.getMyOrders(params)
                .enqueue(new Callback<HistoryOrderModel>() {
                    @Override
                    public void onResponse(Call<HistoryOrderModel> call, Response<HistoryOrderModel> response) {
                        try {
                            // An empty body throws here, and the exception is caught below, so
                            // dismissProgress still runs.
                            if (response.raw().code() == 200 && response.body().getIsSuccessful()) {
                                // A new adapter is built for each reply, taking the order list
                                // from the body.
                                final OrderHistoryAdapter orderAdapter = new OrderHistoryAdapter(getContext(), response.body().getOrderList());
                                historyList.setAdapter(orderAdapter);
                                // The listener is set after setAdapter, so taps reach it only
                                // through this field. The item must be an OrderList, or the cast
                                // fails.
                                orderAdapter.clickListener = new ItemClickListener() {
                                    @Override
                                    public void clickAdapter(Object item, Integer position) {
                                        OrderList orderList1 = (OrderList) item;
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("item", orderList1);
                                        // The detail screen gets the order under "item", and true
                                        // is passed as the fourth argument.
                                        mainActivity.showFragment(true, new OrderDetailFragmentImpl(),
                                                bundle, true, 2,
                                                getString(R.string.fragment_detail_order));

                                    }
                                };
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismissProgress();
                    }

                    @Override
                    public void onFailure(Call<HistoryOrderModel> call, Throwable t) {
                        // On failure the dialog is closed and the list stays empty.
                        dismissProgress();
                    }
                });
    }

}
