/*
 * Shows order lines read-only. Each Content becomes a row_basket card half as wide as the list,
 * with its image, title, subtitle, unit price, line total, and its count in a single-entry
 * spinner. The holder hides the delete label and disables the spinner, and onBindViewHolder fills
 * the fields from the item at the given position.
 */
package com.misano.digidentall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidentall.R;
import com.misano.digidentall.model.response.Content;
import com.misano.digidentall.util.AppUtils;
import com.misano.digidentall.util.ImageLoader;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public final class OrderDetailAdapter extends RecyclerView.Adapter {
    Context context;

    private List<Content> items = new ArrayList<>();

    /**
     * Keeps the caller's list itself. A null list yields zero rows through getItemCount.
     */
    public OrderDetailAdapter(Context context, List<Content> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_basket, parent, false);
        ViewGroup.LayoutParams p = view.getLayoutParams();

        // Each card takes half the parent's current width less 20 px; for a 1080 px parent that is
        // 520 px.
        p.width = parent.getWidth() / 2 - 20;

        view.setLayoutParams(p);
        return new BasketViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BasketViewHolder viewHolder = (BasketViewHolder) holder;


        ImageLoader.loadImage(context, viewHolder.productImage, items.get(position).getImagePath());

        int itemCount = items.get(position).getCount();
        // Both separators are ',', but the pattern has no fraction digits, so only grouping shows.
        // A unit price of 1250000 prints as 1,250,000.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        symbols.setDecimalSeparator(',');

        long priceUnit = items.get(position).getPrice();

        DecimalFormat formatter = new DecimalFormat("#,###", symbols);
        viewHolder.priceText.setText(formatter.format(priceUnit) + " تومان");


        // itemCount widens to long, so the line total is multiplied in long arithmetic. A price of
        // 25000 with a count of 3 gives 75,000.
        String finalPrice = formatter.format(priceUnit * itemCount);
        viewHolder.totalText.setText(finalPrice + " تومان");
        if (!TextUtils.isEmpty(items.get(position).getTitle())) {
            viewHolder.titleText.setText(items.get(position).getTitle());
        }

        try {
            if (!TextUtils.isEmpty(items.get(position).getSubTitle())) {
                viewHolder.subtitleText.setText(items.get(position).getSubTitle());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        try {
            // The spinner only displays the count: its single entry is the count followed by a
            // fixed suffix, and the holder keeps the spinner disabled. A failure here is printed
            // and the spinner keeps its previous adapter.
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.row_spn_wh, new String[]{itemCount + " عدد"});
            arrayAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
            viewHolder.countSpinner.setAdapter(arrayAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public final int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * An inner class rather than a static one, so its constructor can read the adapter's context
     * to tint the delete label and the spinner.
     */
    final class BasketViewHolder extends RecyclerView.ViewHolder {

        private View deleteClickArea;
        private TextView deleteLabel;
        private ImageView productImage;
        private TextView titleText;
        private TextView subtitleText;
        private Spinner countSpinner;
        private TextView priceText;
        private TextView totalText;

        public BasketViewHolder(View itemView) {
            super(itemView);

            deleteClickArea = itemView.findViewById(R.id.clickDelete);
            deleteLabel = itemView.findViewById(R.id.delete);
            productImage = itemView.findViewById(R.id.image);
            countSpinner = itemView.findViewById(R.id.count);
            titleText = itemView.findViewById(R.id.titleProduct);
            subtitleText = itemView.findViewById(R.id.name);
            priceText = itemView.findViewById(R.id.price);
            totalText = itemView.findViewById(R.id.amountAll);

            AppUtils.tintButtonBackground(context.getResources(), deleteLabel, R.color.red2);
            AppUtils.tintButtonBackground(context.getResources(), countSpinner, R.color.gray_app);


            // With the delete label hidden and the count spinner disabled, rows in this list offer
            // no editing.
            deleteLabel.setVisibility(View.GONE);
            countSpinner.setEnabled(false);
        }
    }
}
