/*
 * Shows one RecyclerView row per OrderList with its registration date, count with a fixed suffix,
 * status text and total price. A tap on the row's button goes to clickListener with the order and
 * its position. Prices use the same comma-grouped, fraction-free format as the product list.
 */
package com.misano.digidentall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidentall.R;
import com.misano.digidentall.model.response.OrderList;
import com.misano.digidentall.util.AppUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public final class OrderHistoryAdapter extends RecyclerView.Adapter {

    public ItemClickListener<OrderList> clickListener;

    Context context;

    private List<OrderList> orders = new ArrayList<>();

    /**
     * Keeps the given list by reference; a null list yields zero rows through getItemCount.
     */
    public OrderHistoryAdapter(Context pContext, List<OrderList> p_orders) {
        context = pContext;
        orders = p_orders;
    }

    @Override
    public int getItemCount() {
        return (orders == null) ? 0 : orders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_history, parent, false);

        return new OrderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        final OrderViewHolder holder = (OrderViewHolder) holder1;
        // The order is read once and captured by the click listener below, so the tap reports the
        // order bound at this time.
        final OrderList order = orders.get(position);

        holder.dateText.setText(order.getRegistrationDate());
        holder.countText.setText(order.getCount() + " \u0639\u062f\u062f");
        holder.statusText.setText(order.getStatus());

        // The listener is replaced on each rebind, so a recycled row reports its current order and
        // position; while clickListener is null, taps do nothing.
        holder.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.clickAdapter(order, position);
                }
            }
        });


        // Uses the same format as CategoryProductAdapter, rebuilt on every bind. Example: 350000 formats
        // as "350,000", and no fraction digits are ever shown.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        symbols.setDecimalSeparator(',');

        DecimalFormat priceFormat = new DecimalFormat("#,###", symbols);

        // The formatted total gets the same fixed suffix that the product list appends to its
        // prices.
        holder.amountText.setText(priceFormat.format(order.getTotalPrice()) + " \u062a\u0648\u0645\u0627\u0646");

    }

    /**
     * Looks up the row views once per inflated layout and tints the button. The adapter's context
     * supplies the resources, so this inner holder can only be built through the adapter.
     */
    final class OrderViewHolder extends RecyclerView.ViewHolder {

        private TextView dateText;
        private TextView countText;
        private TextView statusText;
        private TextView amountText;
        private Button submitButton;

        public OrderViewHolder(View v) {
            super(v);
            submitButton = (Button) v.findViewById(R.id.submit);
            dateText = (TextView) v.findViewById(R.id.date);
            countText = (TextView) v.findViewById(R.id.count);
            amountText = (TextView) v.findViewById(R.id.amount);
            statusText = (TextView) v.findViewById(R.id.status);

            AppUtils.tintButtonBackground(context.getResources(), submitButton, R.color.blue_dark_2);
        }
    }
}
