/*
 * Shows checkout prices and a delivery-type list. When the fragment becomes visible, a task posted
 * on a Handler runs 50 ms later. It reads the selected address and the basket total from
 * PreferenceHandler, writes the delivery price and their sum into two text views, and stores that
 * sum back as the total price. populateDeliveryTypes fills the list with one entry, sizes the list
 * to fit all its rows, and blocks scroll gestures on it. The view fields and priceFormat are not
 * assigned here, but both paths read them.
 */
package com.misano.digidentall.fragment;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.misano.digidentall.adapter.DeliveryTypeAdapter;
import com.misano.digidentall.adapter.ItemClickListener;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.response.Addresslist;
import com.misano.digidentall.model.response.DeliveryTypeList;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class CheckoutFragment extends BaseFragment {

    ListView listView;
    TextView totalPriceView;
    TextView deliveryPriceView;
    DecimalFormatSymbols priceSymbols;
    DecimalFormat priceFormat;
    /**
     * Created with no Looper argument, so the handler is bound to the thread that builds the
     * fragment, and the visibility task runs there.
     */
    private Handler handler = new Handler();

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The refresh is scheduled only when the fragment turns visible. Turning hidden does
        // nothing beyond the superclass call. The 50 ms delay makes the update run after the
        // current call has returned.
        if (isVisibleToUser)
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Any exception stops the update at the step that failed and is only printed,
                    // so views that were already set keep their new text.
                    try {
                        Addresslist selectedAddress= PreferenceHandler.getSelectedAddress();
                        deliveryPriceView.setText(priceFormat.format(selectedAddress.getDeliveryPrice())+" تومان");
                        // Example: a basket total of 120000 plus delivery 15000 gives 135000, which is
                        // formatted and followed by the currency word.
                        totalPriceView.setText(String.format("%s تومان", priceFormat.format(PreferenceHandler.getBasketTotalPrice() + selectedAddress.getDeliveryPrice())));
                        // Saves the same sum that totalPriceView shows, computed again from the
                        // preferences.
                        PreferenceHandler.setTotalPrice(PreferenceHandler.getBasketTotalPrice()+selectedAddress.getDeliveryPrice());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }, 50);
    }

    /**
     * Binds a one-item list through a DeliveryTypeAdapter whose click listener ignores clicks.
     */
    final void populateDeliveryTypes() {
        List<DeliveryTypeList> items = new ArrayList<>();
        items.add(new DeliveryTypeList("پرداخت آنلاین"));
        listView.setVisibility(View.VISIBLE);
        DeliveryTypeAdapter adapter = new DeliveryTypeAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        adapter.clickListener = new ItemClickListener() {
            @Override
            public void clickAdapter(Object item, Integer position) {

            }
        };
        // Size the list so every row shows without scrolling
        int totalHeight = 0;
        // Each row is built by the adapter with no recycled view. It is then measured with specs
        // of 0, which are UNSPECIFIED, to get its natural height.
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n-1 dividers between them. Example: one row of 120 px gives 120 + divider *
        // 0 = 120 px.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
        // Returning true for move events consumes them, while taps and other actions still reach
        // the list.
        listView.setOnTouchListener((v, event) -> isMoveEvent(v, event));
    }

    // Consumes move events so the list itself does not scroll
    private static boolean isMoveEvent(View view, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }


}
