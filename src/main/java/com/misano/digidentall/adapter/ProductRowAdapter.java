/*
 * Binds a list of products to fixed-width RecyclerView rows that show an image, title, price,
 * discount badge and an add-to-basket button. Each bind sets the visibility of every view for its
 * product, because holders are reused across positions. Rows whose product is selectable offer a
 * spinner of counts from 1 to the product's maximum. Other rows show an editable counter preset to
 * the default count. Binding records each product's maximum and default counts, and each
 * position's spinner choice, in maps that the basket click handler later reads to pick the count
 * it passes to cartListener.
 */
package com.misano.digidentall.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidentall.R;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.response.Content;
import com.misano.digidentall.util.AppUtils;
import com.misano.digidentall.util.BounceAnimator;
import com.misano.digidentall.util.ImageLoader;
import com.misano.digidentall.util.MessageUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ProductRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the tapped product and its adapter position when the product image is clicked.
     */
    public ItemClickListener<Content> clickListener;
    /**
     * Receives the product and the chosen count when add-to-basket succeeds; the second argument
     * is a quantity here, not a position.
     */
    public ItemClickListener<Content> cartListener;


    List<Content> contents = new ArrayList<>();
    private Handler handler = new Handler();

    private RecyclerView recyclerView;

    Context context;

    /**
     * Spinner choice per adapter position, stored as a 1-based count (spinner index + 1), so it
     * survives rebinding of a recycled holder.
     */
    HashMap<Integer, Integer> selectedCounts = new HashMap<>();
    /**
     * Maximum order count per product id, refreshed on every bind and read by the basket click
     * check.
     */
    HashMap<Integer, Integer> maxCounts = new HashMap<>();
    /**
     * Default order count per product id, used to preselect the spinner or fill the counter.
     */
    private HashMap<Integer, Integer> defaultCounts = new HashMap<>();

    public ProductRowAdapter(Context context, List<Content> contents, RecyclerView recyclerView) {
        this.context = context;
        this.contents = contents;
        this.recyclerView = recyclerView;
    }

    /**
     * Does nothing when no listener is set.
     */
    private void onProductClick(int position, View v) {
        if (clickListener != null) {
            clickListener.clickAdapter(contents.get(position), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (contents.get(position).getSelectable())
            return 0;
        else
            return 1;
    }

    @Override
    public int getItemCount() {
        return (contents == null) ? 0 : contents.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_product_st, parent, false);


        final ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        // Forces every row to the row_size dimension, whatever width the layout file gives.
        layoutParams.width = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.row_size);
        v.setLayoutParams(layoutParams);

        return new ProductViewHolder(v);
    }

    /**
     * Whole-number format with ',' grouping, for example 1250000 becomes "1,250,000"; with no
     * fraction digits, 1234.6 rounds to "1,235".
     */
    private final DecimalFormat priceFormat = new DecimalFormat("#,###",
            new DecimalFormatSymbols() {{
                setGroupingSeparator(',');
                setDecimalSeparator(',');
            }});

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        ProductViewHolder viewHolder = (ProductViewHolder) holder;
        // The listener captures the position at bind time; RecyclerView rebinds the holder when it
        // is reused.
        viewHolder.image.setOnClickListener((v) -> {
            onProductClick(position, v);
        });
        viewHolder.addToBasket.setEnabled(contents.get(position).getAvailable());
        // Unavailable products get a gray, disabled button and the "soon" label; the count area is
        // made INVISIBLE rather than GONE, so it keeps its space in the row.
        if (!contents.get(position).getAvailable()) {
            AppUtils.tintButtonBackground(context.getResources(), viewHolder.addToBasket, R.color.gray_app);
            viewHolder.soonLabel.setVisibility(View.VISIBLE);
            viewHolder.buttonParent.setVisibility(View.GONE);
            viewHolder.countParent.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.soonLabel.setVisibility(View.GONE);
            viewHolder.buttonParent.setVisibility(View.VISIBLE);
            viewHolder.countParent.setVisibility(View.VISIBLE);
            AppUtils.tintButtonBackground(context.getResources(), viewHolder.addToBasket, R.color.blue_dark_2);
        }
        viewHolder.addToBasket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The purchase logic runs as the Runnable given to the bounce animation.
                BounceAnimator.playBounce(v, new Runnable() {
                    @Override
                    public void run() {
                        // Non-buyable products only show the message text from the stored config.
                        if (contents.get(position).getBuyable()) {
                            if (cartListener != null) {
                                // Selectable rows take the count from selectedCounts, filled by
                                // the spinner listener; this is null if no choice has been
                                // recorded for the position.
                                if (contents.get(position).getSelectable()) {
                                    cartListener.clickAdapter(contents.get(position), selectedCounts.get(position));
                                } else {
                                    if (!contents.get(position).getBuyable())
                                        MessageUtil.showMessage(context, PreferenceHandler.getConfig().getNotBuyableMessage());
                                    else {
                                        // Counter rows parse the typed number and compare it with
                                        // the product's maximum; for example, with max 5, typing 7
                                        // shows a message that includes 5 instead of adding.
                                        int count = Integer.valueOf(((ProductViewHolder) holder).counter.getText().toString());
                                        if (count <= maxCounts.get(contents.get(position).getId()))
                                            cartListener.clickAdapter(contents.get(position), count);
                                        else
                                            MessageUtil.showMessage(context, "شما از این محصول حد اکثر " + String.valueOf(maxCounts.get(contents.get(position).getId())) + " می توانید بخرید");
                                    }
                                }
                            }
                        } else {
                            MessageUtil.showMessage(context, PreferenceHandler.getConfig().getNotBuyableMessage());
                        }
                    }
                });
            }
        });

        // The progress bar passed in lets the loader show progress while the image loads.
        ImageLoader.loadImageWithProgress(context, viewHolder.image, contents.get(position).getImagePath(), viewHolder.loading);

        viewHolder.title.setText(contents.get(position).getTitle());

        // The badge is hidden with INVISIBLE, so the title and price keep the same layout with or
        // without a discount.
        if (contents.get(position).getDiscountPercentage() != null) {
            viewHolder.percent.setVisibility(View.VISIBLE);
            viewHolder.percent.setText(contents.get(position).getDiscountPercentage() + "%");
        } else {
            viewHolder.percent.setVisibility(View.INVISIBLE);
        }

        // With an original price, the row shows both prices: the current price with the currency
        // suffix, and the original price in red, struck through.
        if (contents.get(position).getOriginalPrice() != null) {

            String price = priceFormat.format(contents.get(position).getPrice());
            viewHolder.discountedPrice.setText(price + " تومان");
            viewHolder.originalPrice.setText(priceFormat.format(contents.get(position).getOriginalPrice()));
            viewHolder.originalPrice.setTextColor(context.getResources().getColor(R.color.red));
            viewHolder.originalPrice.setPaintFlags(viewHolder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.discountedPrice.setVisibility(View.VISIBLE);
            viewHolder.originalPrice.setVisibility(View.VISIBLE);
            viewHolder.priceParent.setVisibility(View.VISIBLE);

        } else if (contents.get(position).getPrice() != null) {
            viewHolder.priceParent.setVisibility(View.VISIBLE);
            viewHolder.discountedPrice.setVisibility(View.VISIBLE);
            viewHolder.discountedPrice.setText(priceFormat.format(contents.get(position).getPrice()) + " تومان");
            viewHolder.originalPrice.setVisibility(View.INVISIBLE);
            viewHolder.percent.setVisibility(View.INVISIBLE);
        } else {
            // Without any price, the whole price block is hidden but still takes its space.
            viewHolder.priceParent.setVisibility(View.INVISIBLE);
        }

        // These maps must be filled before the count setup below and before any basket click,
        // since both read them by product id.
        maxCounts.put(contents.get(position).getId(), contents.get(position).getMaxOrderCount());

        defaultCounts.put(contents.get(position).getId(), contents.get(position).getDefaultOrderCount());

        if (getItemViewType(position) == 0) {

            try {
                viewHolder.countSpinner.setVisibility(View.VISIBLE);
                viewHolder.arrow.setVisibility(View.VISIBLE);
                viewHolder.counter.setVisibility(View.GONE);
                // A maximum of zero gives no spinner entries, so the spinner is cleared in the
                // else branch instead.
                if (maxCounts.containsKey(contents.get(position).getId()) && maxCounts.get(contents.get(position).getId()) != 0) {

                    int maxCount = contents.get(position).getMaxOrderCount();
                    // One label per count, so spinner index i stands for count i + 1; for example,
                    // max 3 gives labels for 1, 2 and 3.
                    String[] countArray = new String[maxCount];

                    if (maxCount > 1) {
                        for (int i = 0; i <= maxCount - 1; i++) {
                            countArray[i] = String.valueOf(i + 1) + " عدد";
                        }
                    } else {
                        // For a maximum of 1 the single entry is written directly.
                        countArray[0] = "1 عدد";
                    }

                    final ArrayAdapter<String> countAdapter = new ArrayAdapter<>(context, R.layout.row_spn_count, countArray);
                    countAdapter.setDropDownViewResource(R.layout.row_spn_dropdown_count);


                    viewHolder.countSpinner.setAdapter(countAdapter);
                    viewHolder.countSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            try {
                                // Stores the count, not the index: picking the third label stores
                                // 3.
                                selectedCounts.put(position, i + 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });

                    // restore the user's earlier choice, otherwise preselect the default count
                    try {
                        // A choice recorded earlier for this position wins over the product
                        // default.
                        if (selectedCounts.containsKey(position))
                            try {
                                ((ProductViewHolder) holder).countSpinner.setSelection(selectedCounts.get(position) - 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        else
                            try {
                                // The default count is turned into a spinner index by subtracting
                                // 1, so default 2 selects index 1. A failure here is reported
                                // through the custom event log.
                                if (maxCount > 1)
                                    ((ProductViewHolder) holder).countSpinner.setSelection(defaultCounts.get(contents.get(position).getId()) - 1);
                                else
                                    ((ProductViewHolder) holder).countSpinner.setSelection(0);
                            } catch (Exception e) {
                                AppUtils.logCustomEvent("homeAdapterE1", e.getMessage());
                            }


                    } catch (Exception e) {
                        AppUtils.logCustomEvent("homeAdapterE2", e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    // Clearing the adapter keeps a recycled spinner from showing another product's
                    // counts.
                    viewHolder.countSpinner.setAdapter(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Counter rows hide the spinner and its arrow and show the editable counter in their
            // place.
            viewHolder.countSpinner.setVisibility(View.GONE);
            viewHolder.arrow.setVisibility(View.GONE);
            viewHolder.counter.setVisibility(View.VISIBLE);
            if (contents.get(position).getAvailable()) {
                try {
                    // The counter is only preset for available products; its text is what the
                    // basket handler parses.
                    viewHolder.counter.setText(String.valueOf(defaultCounts.get(contents.get(position).getId())));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Inner class, so its constructor can use the adapter's context to tint views.
     */
    final class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView originalPrice;
        TextView soonLabel;
        TextView title;
        TextView percent;

        TextView discountedPrice;
        ProgressBar loading;


        RatingBar ratingBar;

        RelativeLayout parent;
        RelativeLayout countParent;
        RelativeLayout buttonParent;

        FrameLayout addToBasket;

        ImageView arrow;
        ImageView image;

        LinearLayout priceParent;

        Spinner countSpinner;
        public ProductViewHolder(View itemView) {
            super(itemView);
            countParent = itemView.findViewById(R.id.parentCount);
            priceParent = itemView.findViewById(R.id.parentPrice);
            loading = itemView.findViewById(R.id.loading);
            parent = itemView.findViewById(R.id.parent);
            counter = itemView.findViewById(R.id.counter);
            countSpinner = itemView.findViewById(R.id.count);
            addToBasket = itemView.findViewById(R.id.addToBasket);
            image = itemView.findViewById(R.id.image);
            soonLabel = itemView.findViewById(R.id.soon);
            title = itemView.findViewById(R.id.title);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            discountedPrice = itemView.findViewById(R.id.priceAfterDiscount);
            originalPrice = itemView.findViewById(R.id.price);
            percent = itemView.findViewById(R.id.percent);
            buttonParent = itemView.findViewById(R.id.parentBtn);
            arrow = itemView.findViewById(R.id.arrwo);

            // Indicator mode makes the rating bar display-only, so the user cannot change it.
            ratingBar.setIsIndicator(true);

            // These tints are set once per holder; bind later retints addToBasket gray or blue
            // according to availability.
            AppUtils.tintButtonBackground(context.getResources(), percent, R.color.blue_app3);

            AppUtils.tintButtonBackground(context.getResources(), addToBasket, R.color.blue_dark_2);

            AppUtils.tintButtonBackground(context.getResources(), countSpinner, R.color.gray_app_3);
            AppUtils.tintButtonBackground(context.getResources(), counter, R.color.gray_app);
        }

        private HashMap<Integer, String> countLabels = new HashMap<>();
        /**
         * Quantity input for non-selectable rows, looked up from R.id.counter in the constructor.
         */
        EditText counter;

    }
}
