/*
 * Shows one past order: bindOrderDetail reads an OrderList from the arguments under "item" and
 * shows its total and status. It then fetches the order's products with the stored token and the
 * order id. The list adapter is set only when the response arrives and succeeds. A loading dialog
 * covers the request and is dismissed on every outcome. onBack posts a BackEvent to the order
 * history and pops the back stack.
 */
package com.misano.digidentall.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidentall.adapter.OrderDetailAdapter;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.event.BackEvent;
import com.misano.digidentall.model.response.OrderDetailModel;
import com.misano.digidentall.model.response.OrderList;
import com.misano.digidentall.util.AppUtils;
import com.misano.digidentall.util.NoDataPage;
import com.misano.digidentall.util.RtlGridLayoutManager;
import com.misano.digidentall.util.dialog.DialogFactory;
import com.misano.digidentall.webservice.ApiClient;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailFragment extends BaseFragment {

    RecyclerView productList;

    TextView statusText;

    TextView totalText;

    FrameLayout footer;

    NoDataPage noData;

    CardView header;


    final void bindOrderDetail() {
        // The footer is hidden, although a click listener is still attached to it below.
        footer.setVisibility(View.GONE);
        mainActivity.setBackListener(this);
        // The arguments must hold a parcelable "item"; without arguments or that entry, the lines
        // below throw.
        final OrderList orderDetail = getArguments().getParcelable("item");
        mainActivity.setBackListener(this);
        try {
            if (getView() != null)
                AppUtils.hideKeyboard(getActivity(), getView());
        } catch (Exception e) {
            e.printStackTrace();
        }

        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        symbols.setDecimalSeparator(',');
        DecimalFormat formatter = new DecimalFormat("#,###", symbols);

        // For a total of 250000 the text reads "جمع کل: 250,000" followed by the currency suffix.
        totalText.setText("جمع کل: " + String.format("%s تومان", formatter.format(orderDetail.getTotalPrice())));
        statusText.setText("وضعیت: " + orderDetail.getStatus());
        RtlGridLayoutManager layoutManager = new RtlGridLayoutManager();
        productList.setLayoutManager(layoutManager);
        footer.setOnClickListener(this::onFooterClick);
        mainActivity.setNavigationClick(this::onBackClick);

        final String orderId = String.valueOf(orderDetail.getId());
        // The dialog stays up until one of the two callbacks calls dismissProgress.
        progressDialog = DialogFactory.showLoading(getFragmentManager());
        final ApiClient api = ApiClient.getInstance();
        // The request sends exactly two parameters: the stored token and this order's id.
        final HashMap<String, String> params = new HashMap<>(2);
        params.put("token", PreferenceHandler.getToken());
        params.put("orderId", orderId);

        api.service.getOrderDetail(params).enqueue(new Callback<OrderDetailModel>() {
            @Override
            public void onResponse(Call<OrderDetailModel> call, Response<OrderDetailModel> response) {
                try {
                    // Requires HTTP 200 and a success flag in the body. A null body throws, the
                    // exception is caught, and the list stays without an adapter.
                    if (response.raw().code() == 200 && response.body().getIsSuccessful()) {
                        OrderDetailAdapter adapter = new OrderDetailAdapter(getActivity(), response.body().getContent());
                        productList.setAdapter(adapter);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try, so the dialog closes even when parsing or binding failed.
                dismissProgress();
            }

            @Override
            public void onFailure(Call<OrderDetailModel> call, Throwable t) {
                // On a network failure the dialog closes and no error is shown.
                dismissProgress();
            }

        });
    }

    @Override
    public void onBack() {
        super.onBack();
        mainActivity.setBackListener(null);
        // The event is posted before the back stack is popped; FeatureBaseFragment.onBack does
        // these two in the reverse order.
        EventBus.getDefault().post(new BackEvent("historyOrderDetail", "historyOrder"));
        mainActivity.getSupportFragmentManager().popBackStack();
    }


    private void onFooterClick(View view) {
        mainActivity.openOrders();
    }

    private void onBackClick(View view) {
        onBack();
    }
}
