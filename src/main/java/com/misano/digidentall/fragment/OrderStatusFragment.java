/*
 * Fetches and shows the payment outcome of the active order when the screen becomes visible.
 * setUserVisibleHint starts the flow: after a short delay it writes the tracking code and calls
 * requestOrderStatus. The Retrofit callback then posts the result back through the shared handler.
 * Both delayed steps can run after the views are gone, which is why they check for null or catch
 * exceptions. The history button, wired by setupHistoryButton, leaves the flow by popping every
 * fragment.
 */
package com.misano.digidentall.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.misano.digidentall.R;
import com.misano.digidentall.model.BaseResponse;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.response.OrderResModel;
import com.misano.digidentall.util.AppUtils;
import com.misano.digidentall.util.BounceAnimator;
import com.misano.digidentall.util.MessageUtil;
import com.misano.digidentall.webservice.ApiClient;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the tracking code and the payment result for the active order. The view fields are
 * assigned by a subclass before setupHistoryButton runs, and are null again once that subclass clears
 * them.
 */
public class OrderStatusFragment extends BaseFragment {

	TextView codeText;

	TextView descriptionText;

	TextView statusText;

	Button historyButton;

    /**
     * A Handler built without a Looper argument is tied to the thread that creates the fragment;
     * both delayed steps post through it.
     */
    Handler handler = new Handler();

    void setupHistoryButton() {
        AppUtils.tintButtonBackground(getContext().getResources(), historyButton, R.color.blue_dark_2);
        historyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BounceAnimator.playBounce(v, new Runnable() {
                    @Override
                    public void run() {
                        // The back listener and toolbar are reset before all fragments are popped.
                        mainActivity.setBackListener(null);
                        mainActivity.resetToolbar();
                        mainActivity.popAllFragments();
                    }
                });

            }

        });
    }

    @Override
    public final void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible){
            // Runs only on becoming visible, 200 ms later; the try around the code text absorbs a
            // missing factor or views already cleared.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    OrderResModel factor = PreferenceHandler.getFactor();
                    try {
                        codeText.setText("کد رهگیری: " + factor.getOrderId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The status request uses the active order id, not the factor's order id shown
                    // above.
                    requestOrderStatus(PreferenceHandler.getActiveOrder());
                }
            }, 200);
        }
    }

    // Asks the server whether the given order was paid and shows the result
    private void requestOrderStatus(int orderId) {
        ApiClient apiClient = ApiClient.getInstance();
        // Capacity 2 matches the two entries, token and order id.
        HashMap<String, String> params = new HashMap<>(2);
        params.put("token", PreferenceHandler.getToken());
        params.put("orderId", String.valueOf(orderId));
        apiClient.service.getOrderStatus(params).enqueue(new Callback<BaseResponse>() {
            @Override
            public final void onResponse(Call<BaseResponse> call, final Response<BaseResponse> response) {
                try {
                    // Any other HTTP code is ignored, and the screen keeps whatever it showed
                    // before.
                    if (response.code() == 200) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // the views are gone when the user left before the answer
                                if (statusText == null)
                                    return;
                                // Success tints the status green and shows the config's
                                // registration message; failure tints it orange with a fixed text.
                                if (response.body().getIsSuccessful()) {
                                    statusText.setText("سفارش  شما با موفقیت پرداخت شد");
                                    AppUtils.tintButtonBackground(getContext().getResources(), statusText, R.color.green_app);
                                    descriptionText.setText(PreferenceHandler.getConfig().getRegisterOrderMessage());
                                } else {
                                    statusText.setText("پرداخت ناموفق");
                                    AppUtils.tintButtonBackground(getContext().getResources(), statusText, R.color.orange);
                                    descriptionText.setText("پرداخت شما ناموفق بوده است");
                                }
                                // The active order is cleared whether the payment succeeded or
                                // not.
                                PreferenceHandler.setActiveOrder(null);
                            }
                        }, 300);

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public final void onFailure(Call<BaseResponse> call, Throwable message) {
                // The error is shown only while the status view still exists.
                if (statusText != null)
                    MessageUtil.showMessage(getActivity(), getString(R.string.error_failur_retrofit));
            }
        });
    }
}
