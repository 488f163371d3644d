/*
 * Binds a list of Content products into RecyclerView rows built from one layout, showing image,
 * title, a price block and an add-to-basket button. Rows for selectable products choose a quantity
 * from a spinner and store it in selectedCounts. Other rows take a typed quantity from an
 * EditText, which is checked against maxCounts. Each bind fills maxCounts and defaultCounts for
 * the product id, so a row's buy handler depends on that row having been bound. Taps on the image
 * go to clickListener, and button presses run through a bounce animation before reaching
 * buyClickListener with the product and a count.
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

public final class CategoryProductAdapter extends RecyclerView.Adapter {

    /**
     * Receives the product and its adapter position when a row's image is tapped; while it is
     * null, image taps do nothing.
     */
    public ItemClickListener<Content> clickListener;
    /**
     * Receives the product and the chosen quantity, not a position, when the add-to-basket button
     * is pressed; while it is null, no purchase callback fires.
     */
    public ItemClickListener<Content> buyClickListener;

    List<Content> items = new ArrayList<>();

    Context context;

    private Handler handler = new Handler();

    /**
     * Spinner choice per adapter position, stored as a 1-based count (spinner index plus one); the
     * spinner listener writes it, and a rebind reads it to restore the selection.
     */
    HashMap<Integer, Integer> selectedCounts = new HashMap<>();
    /**
     * Maximum order count per product id, rewritten on every bind and read by the typed-quantity
     * check and the spinner setup.
     */
    HashMap<Integer, Integer> maxCounts = new HashMap<>();
    /**
     * Default order count per product id, rewritten on every bind and used to prefill the text box
     * or preselect the spinner entry.
     */
    private HashMap<Integer, Integer> defaultCounts = new HashMap<>();

    /**
     * Pattern "#,###" groups digits with commas and shows no fraction digits; for example, 1250000
     * formats as "1,250,000".
     */
    private final DecimalFormat priceFormat;

    /**
     * Keeps the caller's list by reference, so changes to that list appear once the adapter is
     * notified; a null list gives zero rows through getItemCount.
     */
    public CategoryProductAdapter(Context p_context, List<Content> p_products) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        symbols.setDecimalSeparator(',');

        priceFormat = new DecimalFormat("#,###", symbols);

        context = p_context;
        items = p_products;

    }

    private void onProductClick(int position, View v) {
        if (clickListener != null) {
            clickListener.clickAdapter(items.get(position), position);
        }
    }

    /**
     * Type 0 marks a selectable product that uses the spinner, and type 1 covers all others; both
     * types inflate the same layout, and onBindViewHolder branches on this value.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).getSelectable()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_st, parent, false);

        return new ProductViewHolder(v);
    }

    /**
     * Holders are recycled, so every bind resets availability styling, both click listeners, the
     * image, the price block and the quantity control for the row's current product.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        final ProductViewHolder holder = (ProductViewHolder) holder1;

        // The lambda captures the position at bind time and is replaced on each rebind, so a
        // recycled holder reports the row it currently shows.
        holder.image.setOnClickListener(view -> onProductClick(position, view));

        holder.addToBasketButton.setEnabled(items.get(position).getAvailable());
        // An unavailable product gets a gray, disabled button and a visible label. Its button area
        // is removed (GONE), while its count area is hidden but keeps its space (INVISIBLE).
        if (!items.get(position).getAvailable()) {
            AppUtils.tintButtonBackground(context.getResources(), holder.addToBasketButton, R.color.gray_app);
            holder.soonLabel.setVisibility(View.VISIBLE);
            holder.buttonLayout.setVisibility(View.GONE);
            holder.countLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.soonLabel.setVisibility(View.GONE);
            holder.buttonLayout.setVisibility(View.VISIBLE);
            holder.countLayout.setVisibility(View.VISIBLE);
            AppUtils.tintButtonBackground(context.getResources(), holder.addToBasketButton, R.color.blue_dark_2);
        }

        // The purchase logic runs inside the callback passed to BounceAnimator.playBounce rather
        // than directly in the click.
        holder.addToBasketButton.setOnClickListener(view -> BounceAnimator.playBounce(view, () -> {
            if (items.get(position).getBuyable()) {

                if (buyClickListener != null) {
                    // A selectable row passes the count stored under this position in
                    // selectedCounts, which the spinner listener fills.
                    if (items.get(position).getSelectable()) {
                        buyClickListener.clickAdapter(items.get(position), selectedCounts.get(position));
                    } else {
                        if (!items.get(position).getBuyable()) {
                            MessageUtil.showMessage(context, PreferenceHandler.getConfig().getNotBuyableMessage());
                        } else {
                            // A typed row parses the EditText and compares it with the product's
                            // stored max. For example, with max 5, input 3 calls the listener with
                            // 3, while input 7 shows a fixed message that includes the max
                            // instead.
                            int current = Integer.valueOf(holder.counterInput.getText().toString());
                            int max = maxCounts.get(items.get(position).getId());
                            if (current <= max) {
                                buyClickListener.clickAdapter(items.get(position), current);
                            } else {
                                MessageUtil.showMessage(context, "\u0634\u0645\u0627 \u0627\u0632 \u0627\u06cc\u0646 \u0645\u062d\u0635\u0648\u0644 \u062d\u062f \u0627\u06a9\u062b\u0631 " + String.valueOf(maxCounts.get(items.get(position).getId())) + " \u0645\u06cc \u062a\u0648\u0627\u0646\u06cc\u062f \u0628\u062e\u0631\u06cc\u062f");
                            }
                        }
                    }
                }

            } else {
                // A non-buyable product shows the message configured through PreferenceHandler and
                // does not reach the listener.
                MessageUtil.showMessage(context, PreferenceHandler.getConfig().getNotBuyableMessage());
            }

        }));

        //load image ...

        ImageLoader.loadImageWithProgress(context, holder.image, items.get(position).getImagePath(), holder.loadingBar);

        holder.titleText.setText(items.get(position).getTitle());

        // The price block has three cases. With an original price, the current price gets a fixed
        // suffix, the original shows in red with strike-through, and the percent badge shows when
        // a percentage exists. With only a price, just that text shows. With neither, the whole
        // block is hidden.
        if (items.get(position).getOriginalPrice() != null) {
            String value = this.priceFormat.format(items.get(position).getPrice());
            holder.discountedPriceText.setText(value + " \u062a\u0648\u0645\u0627\u0646");
            holder.originalPriceText.setText(this.priceFormat.format(items.get(position).getOriginalPrice()));

            if (items.get(position).getDiscountPercentage() != null) {
                holder.percentText.setVisibility(View.VISIBLE);
                holder.percentText.setText(items.get(position).getDiscountPercentage() + "%");
            } else {
                holder.percentText.setVisibility(View.INVISIBLE);
            }

            holder.originalPriceText.setTextColor(context.getResources().getColor(R.color.red));
            // The strike-through flag is OR-ed into the existing paint flags, so any other text
            // flags already set stay in place.
            holder.originalPriceText.setPaintFlags(holder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.discountedPriceText.setVisibility(View.VISIBLE);
            holder.originalPriceText.setVisibility(View.VISIBLE);
            holder.priceLayout.setVisibility(View.VISIBLE);
        } else if (items.get(position).getPrice() != null) {
            holder.priceLayout.setVisibility(View.VISIBLE);
            holder.discountedPriceText.setVisibility(View.VISIBLE);
            holder.discountedPriceText.setText(this.priceFormat.format(items.get(position).getPrice()) + " \u062a\u0648\u0645\u0627\u0646");
            holder.originalPriceText.setVisibility(View.INVISIBLE);
            holder.percentText.setVisibility(View.INVISIBLE);

        } else {
            holder.priceLayout.setVisibility(View.INVISIBLE);
        }

        // Both maps are keyed by product id and refreshed here before anything reads them, both
        // below and in the buy handler.
        maxCounts.put(items.get(position).getId(), items.get(position).getMaxOrderCount());
        defaultCounts.put(items.get(position).getId(), items.get(position).getDefaultOrderCount());

        // Non-selectable rows use the text box, prefilled with the default count when the product
        // is available, and return here, so the spinner setup below runs for type 0 only.
        if (getItemViewType(position) != 0) {
            holder.countSpinner.setVisibility(View.GONE);
            holder.arrowImage.setVisibility(View.GONE);
            holder.counterInput.setVisibility(View.VISIBLE);

            if (items.get(position).getAvailable()) {
                try {
                    holder.counterInput.setText(String.valueOf(defaultCounts.get(items.get(position).getId())));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            return;
        }

        try {
            holder.countSpinner.setVisibility(View.VISIBLE);
            holder.arrowImage.setVisibility(View.VISIBLE);
            holder.counterInput.setVisibility(View.GONE);

            // A spinner is built only when a nonzero max is stored for this id; otherwise its
            // adapter is cleared so a recycled row shows no leftover choices.
            if (maxCounts.containsKey(items.get(position).getId()) && maxCounts.get(items.get(position).getId()) != 0) {

                final ArrayAdapter adapter;
                int max = items.get(position).getMaxOrderCount();
                // Entries are 1-based counts with a fixed suffix. For example, max 3 gives three
                // entries for 1, 2 and 3, so spinner index i means count i + 1.
                String[] counts = new String[max];
                if (max > 1) {
                    for (int i = 0; i <= max - 1; i++) {
                        counts[i] = (i + 1) + " \u0639\u062f\u062f";
                    }
                } else {
                    counts[0] = "1 \u0639\u062f\u062f";
                }
                adapter = new ArrayAdapter<>(context, R.layout.row_spn_count, counts);

                adapter.setDropDownViewResource(R.layout.row_spn_dropdown_count);

                holder.countSpinner.setAdapter(adapter);
                holder.countSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                        try {
                            // The index is stored plus one, matching the 1-based entries, under
                            // the row's position rather than its product id.
                            selectedCounts.put(position, i + 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                try {
                    // Restores an earlier choice for this position if one exists. Otherwise it
                    // preselects the default count at index default - 1 (default 2 selects index
                    // 1), or the single entry when max is 1.
                    if (selectedCounts.containsKey(position)) {
                        try {
                            holder.countSpinner.setSelection(selectedCounts.get(position) - 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            if (max > 1) {
                                holder.countSpinner.setSelection(defaultCounts.get(items.get(position).getId()) - 1);
                            } else {
                                holder.countSpinner.setSelection(0);
                            }
                        } catch (Exception e) {
                            // Failures here are reported through AppUtils.logCustomEvent with the
                            // exception message instead of propagating, so the rest of the row
                            // stays bound.
                            AppUtils.logCustomEvent("homeAdapterE1", e.getMessage());
                        }
                    }
                } catch (Exception ex) {
                    AppUtils.logCustomEvent("homeAdapterE2", ex.getMessage());
                    ex.printStackTrace();
                }
            } else {
                holder.countSpinner.setAdapter(null);
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    /**
     * Looks up the row views once per inflated layout and applies fixed tints. It reads the
     * adapter's context, so as an inner class it can only be built through the adapter.
     */
    final class ProductViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
        ImageView image;
        TextView titleText;
        TextView originalPriceText;
        TextView discountedPriceText;
        TextView percentText;
        TextView soonLabel;
        FrameLayout addToBasketButton;
        RatingBar ratingBar;
        EditText counterInput;
        RelativeLayout countLayout;
        ImageView arrowImage;
        RelativeLayout buttonLayout;
        ProgressBar loadingBar;
        Spinner countSpinner;

        LinearLayout priceLayout;

        private HashMap<Integer, String> labels = new HashMap<>();

        public ProductViewHolder(View v) {
            super(v);
            priceLayout = (LinearLayout) v.findViewById(R.id.parentPrice);

            countLayout = (RelativeLayout) v.findViewById(R.id.parentCount);
            loadingBar = (ProgressBar) v.findViewById(R.id.loading);
            rootLayout = (RelativeLayout) v.findViewById(R.id.parent);
            counterInput = (EditText) v.findViewById(R.id.counter);
            countSpinner = (Spinner) v.findViewById(R.id.count);
            addToBasketButton = (FrameLayout) v.findViewById(R.id.addToBasket);
            image = (ImageView) v.findViewById(R.id.image);
            soonLabel = (TextView) v.findViewById(R.id.soon);
            titleText = (TextView) v.findViewById(R.id.title);
            ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);
            discountedPriceText = (TextView) v.findViewById(R.id.priceAfterDiscount);
            originalPriceText = (TextView) v.findViewById(R.id.price);
            percentText = (TextView) v.findViewById(R.id.percent);
            buttonLayout = (RelativeLayout) v.findViewById(R.id.parentBtn);
            arrowImage = (ImageView) v.findViewById(R.id.arrwo);

            // The rating bar is display-only and does not accept touches.
            ratingBar.setIsIndicator(true);
            AppUtils.tintButtonBackground(context.getResources(), percentText, R.color.blue_app3);
            AppUtils.tintButtonBackground(context.getResources(), addToBasketButton, R.color.blue_dark_2);
            AppUtils.tintButtonBackground(context.getResources(), countSpinner, R.color.gray_app_3);
            AppUtils.tintButtonBackground(context.getResources(), counterInput, R.color.gray_app);

        }
    }
}
