/*
 * Shows favourite products as fixed-width RecyclerView rows, each with an image, a title, a price
 * block, an order-count control and a delete control. The product's selectable flag picks the view
 * type: type 0 picks a count from a spinner of 1 up to the product's max order count, and type 1
 * takes a typed count in an EditText prefilled with the default order count. Binding records max
 * and default counts in maps keyed by product id, while ProductSpinnerListener saves spinner
 * choices in selectedCounts keyed by list position. The add-to-basket tap runs
 * ProductCountClickListener and then ProductAddToBasketRunnable, which read those maps and the
 * row's holder.
 */
package com.misano.digidentall.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.misano.digidentall.model.response.Content;
import com.misano.digidentall.util.AppUtils;
import com.misano.digidentall.util.BounceAnimator;
import com.misano.digidentall.util.ImageLoader;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FavouriteProductAdapter extends RecyclerView.Adapter {

    Context context;
    public List<Content> products = new ArrayList<>();
    public ItemClickListener<Content> itemClickListener;
    public ItemClickListener<Content> deleteListener;
    public ItemClickListener<Content> addToBasketListener;
    private Handler handler = new Handler();
    /**
     * Spinner choice per list position, stored as a one-based count by ProductSpinnerListener and
     * read on rebind and when adding to the basket.
     */
    HashMap<Integer, Integer> selectedCounts = new HashMap<>();
    /**
     * Max order count per product id, refreshed on every bind; the add-to-basket runnable checks
     * typed counts against it.
     */
    HashMap<Integer, Integer> maxOrderCounts = new HashMap<>();
    /**
     * Default order count per product id, used to preselect the spinner or to prefill the typed
     * counter.
     */
    private HashMap<Integer, Integer> defaultOrderCounts = new HashMap<>();
    private RecyclerView recyclerView;
    private final DecimalFormat priceFormat;

    public FavouriteProductAdapter(Context context, List<Content> products, RecyclerView recyclerView) {

        // Groups prices in thousands with a comma and shows no fraction digits, so a price of
        // 1250000 is shown as 1,250,000.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        symbols.setDecimalSeparator(',');
        priceFormat = new DecimalFormat("#,###", symbols);

        this.context = context;
        this.products = products;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_product_st, parent, false);

        // Overrides the inflated row's width with the row_size dimension, so every card has the
        // same width whatever the layout file sets.
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.width = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.row_size);
        v.setLayoutParams(lp);
        return new ProductViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ProductViewHolder viewHolder = (ProductViewHolder) holder;
        // The image handler captures this bind's position and is replaced the next time this
        // holder is bound.
        viewHolder.productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProductClick(position, v);
            }
        });
        // Availability drives the whole button area. An unavailable product gets a disabled gray
        // button, a visible soon label, a gone button layout and an invisible count area that
        // still keeps its space.
        viewHolder.addToBasketButton.setEnabled(products.get(position).getAvailable());
        if (!products.get(position).getAvailable()) {
            AppUtils.tintButtonBackground(context.getResources(), viewHolder.addToBasketButton, R.color.gray_app);
            viewHolder.soonLabel.setVisibility(View.VISIBLE);
            viewHolder.buttonLayout.setVisibility(View.GONE);
            viewHolder.countLayout.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.soonLabel.setVisibility(View.GONE);
            viewHolder.buttonLayout.setVisibility(View.VISIBLE);
            viewHolder.countLayout.setVisibility(View.VISIBLE);
            AppUtils.tintButtonBackground(context.getResources(), viewHolder.addToBasketButton, R.color.blue_dark_2);
        }

        // A new listener is made on each bind and carries the position and the holder, because the
        // add-to-basket runnable reads the typed count from the holder's counter.
        viewHolder.addToBasketButton.setOnClickListener(new ProductCountClickListener(this, position, viewHolder));
        ImageLoader.loadImageWithProgress(context, viewHolder.productImage, products.get(position).getImagePath(), viewHolder.loadingBar);
        viewHolder.titleText.setText(products.get(position).getTitle());
        // There are three price cases. With an original price, the current price shows with a
        // fixed unit suffix and the original price is struck through in red, plus the discount
        // percent when one is set. With only a price, just that price shows. With neither, the
        // whole price block is hidden.
        if (products.get(position).getOriginalPrice() != null) {
            String price1 = priceFormat.format(products.get(position).getPrice());
            viewHolder.discountPriceText.setText(price1 + " تومان");
            viewHolder.priceText.setText(priceFormat.format(products.get(position).getOriginalPrice()));
            if (products.get(position).getDiscountPercentage() != null) {
                viewHolder.discountPercentText.setVisibility(View.VISIBLE);
                viewHolder.discountPercentText.setText(products.get(position).getDiscountPercentage() + "%");
            } else {
                viewHolder.discountPercentText.setVisibility(View.INVISIBLE);
            }
            viewHolder.priceText.setTextColor(context.getResources().getColor(R.color.red));
            viewHolder.priceText.setPaintFlags(viewHolder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.discountPriceText.setVisibility(View.VISIBLE);
            viewHolder.priceText.setVisibility(View.VISIBLE);
            viewHolder.priceLayout.setVisibility(View.VISIBLE);
        } else if (products.get(position).getPrice() != null) {
            viewHolder.priceLayout.setVisibility(View.VISIBLE);
            viewHolder.discountPriceText.setVisibility(View.VISIBLE);
            viewHolder.discountPriceText.setText(priceFormat.format(products.get(position).getPrice()) + " تومان");
            viewHolder.priceText.setVisibility(View.INVISIBLE);
            viewHolder.discountPercentText.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.priceLayout.setVisibility(View.INVISIBLE);
        }

        // Both maps are refreshed from the product on each bind, so they hold entries only for
        // products that have been bound at least once.
        maxOrderCounts.put(products.get(position).getId(), products.get(position).getMaxOrderCount());
        defaultOrderCounts.put(products.get(position).getId(), products.get(position).getDefaultOrderCount());
        // View type 0 (selectable) shows the spinner and its arrow; any other type hides them and
        // shows the typed counter instead.
        if (getItemViewType(position) == 0) {

            try {
                viewHolder.countSpinner.setVisibility(View.VISIBLE);
                viewHolder.arrowImage.setVisibility(View.VISIBLE);
                viewHolder.counterInput.setVisibility(View.GONE);
                // A spinner is filled only when the recorded max count for this product is
                // nonzero; otherwise its adapter is cleared and the row offers no choices.
                if (maxOrderCounts.containsKey(products.get(position).getId()) && maxOrderCounts.get(products.get(position).getId()) != 0) {
                    final int maxCount = products.get(position).getMaxOrderCount();
                    // Entries run from 1 to maxCount, each with a fixed unit suffix. For maxCount
                    // 3 there are entries for 1, 2 and 3 at indices 0 to 2. A negative count
                    // throws when the array is created, and the outer catch only prints that
                    // error.
                    String[] counts = new String[maxCount];
                    if (maxCount > 1) {
                        for (int i = 0; i <= maxCount - 1; i++) {
                            counts[i] = String.valueOf(i + 1) + " عدد";
                        }
                    } else {
                        counts[0] = "1 عدد";
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                            R.layout.row_spn_count, counts);
                    adapter.setDropDownViewResource(R.layout.row_spn_dropdown_count);
                    viewHolder.countSpinner.setAdapter(adapter);
                    // The listener writes each selection made on this spinner into selectedCounts
                    // under this row's position.
                    viewHolder.countSpinner.setOnItemSelectedListener(new ProductSpinnerListener(this, position));
                    // Restore the count chosen earlier, else fall back to the default order count
                    try {
                        // Stored counts are one-based, so a saved count of 2 selects index 1. A
                        // default count is turned into an index the same way, and with a single
                        // entry index 0 is used.
                        if (selectedCounts.containsKey(position)) {
                            try {
                                viewHolder.countSpinner.setSelection(selectedCounts.get(position) - 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                if (maxCount > 1) {
                                    viewHolder.countSpinner.setSelection(defaultOrderCounts.get(products.get(position).getId()) - 1);
                                } else {
                                    viewHolder.countSpinner.setSelection(0);
                                }
                            } catch (Exception ee) {
                                // Any failure while applying the default, such as a product with
                                // no default count recorded, is logged as a custom event instead
                                // of being thrown.
                                AppUtils.logCustomEvent("homeAdapterE1", ee.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        AppUtils.logCustomEvent("homeAdapterE2", e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    viewHolder.countSpinner.setAdapter(null);
                }
            } catch (Exception eee) {
                eee.printStackTrace();
            }
        } else {
            viewHolder.countSpinner.setVisibility(View.GONE);
            viewHolder.arrowImage.setVisibility(View.GONE);
            viewHolder.counterInput.setVisibility(View.VISIBLE);
            // The counter is prefilled with the default count only for available products; for
            // unavailable ones the count area is already hidden.
            if (products.get(position).getAvailable()) {
                try {
                    viewHolder.counterInput.setText(String.valueOf(defaultOrderCounts.get(products.get(position).getId())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reports the product and its bind-time position, and does nothing when no listener is set.
     */
    private void onProductClick(int position, View v) {
        if (itemClickListener != null)
            itemClickListener.clickAdapter(products.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        // Selectable products map to view type 0 (spinner) and all others to type 1 (typed count).
        return products.get(position).getSelectable() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return (products == null) ? 0 : products.size();
    }

    /**
     * Holds a row's views. The constructor tints the badge and the buttons and wires the delete
     * area only once per holder, since none of these depend on the bound product.
     */
    final class ProductViewHolder extends RecyclerView.ViewHolder {

        private HashMap<Integer, String> counterLabels = new HashMap<>();
        ImageView productImage, arrowImage;
        TextView soonLabel, discountPriceText, priceText, discountPercentText, titleText, deleteText;
        FrameLayout addToBasketButton;
        RatingBar ratingBar;
        Spinner countSpinner;
        EditText counterInput;
        RelativeLayout buttonLayout, countLayout, parentLayout;
        LinearLayout priceLayout;
        View deleteClickArea;
        ProgressBar loadingBar;

        public ProductViewHolder(View itemView) {
            super(itemView);

            deleteText = (TextView) itemView.findViewById(R.id.delete);
            deleteClickArea = itemView.findViewById(R.id.clickDelete);
            countLayout = (RelativeLayout) itemView.findViewById(R.id.parentCount);
            priceLayout = (LinearLayout) itemView.findViewById(R.id.parentPrice);
            loadingBar = (ProgressBar) itemView.findViewById(R.id.loading);

            parentLayout = (RelativeLayout) itemView.findViewById(R.id.parent);
            counterInput = (EditText) itemView.findViewById(R.id.counter);
            countSpinner = (Spinner) itemView.findViewById(R.id.count);
            addToBasketButton = (FrameLayout) itemView.findViewById(R.id.addToBasket);
            productImage = (ImageView) itemView.findViewById(R.id.image);
            soonLabel = (TextView) itemView.findViewById(R.id.soon);
            titleText = (TextView) itemView.findViewById(R.id.title);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
            discountPriceText = (TextView) itemView.findViewById(R.id.priceAfterDiscount);
            priceText = (TextView) itemView.findViewById(R.id.price);
            discountPercentText = (TextView) itemView.findViewById(R.id.percent);
            buttonLayout = (RelativeLayout) itemView.findViewById(R.id.parentBtn);
            arrowImage = (ImageView) itemView.findViewById(R.id.arrwo);

            // The rating bar is display-only, so users cannot change it.
            ratingBar.setIsIndicator(true);

            AppUtils.tintButtonBackground(context.getResources(), discountPercentText, R.color.blue_app3);
            AppUtils.tintButtonBackground(context.getResources(), addToBasketButton, R.color.blue_dark_2);
            AppUtils.tintButtonBackground(context.getResources(), countSpinner, R.color.gray_app_3);
            AppUtils.tintButtonBackground(context.getResources(), deleteText, R.color.red2);
            AppUtils.tintButtonBackground(context.getResources(), counterInput, R.color.gray_app);

            deleteText.setVisibility(View.VISIBLE);
            deleteClickArea.setVisibility(View.VISIBLE);
            // This handler is set once per holder, so it reads getAdapterPosition when the bounce
            // ends instead of using a position captured at bind.
            deleteClickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    BounceAnimator.playBounce(deleteText, new Runnable() {
                        @Override
                        public void run() {
                            final Content model = products.get(getAdapterPosition());
                            if (deleteListener != null) {
                                deleteListener.clickAdapter(model, getAdapterPosition());
                            }
                        }
                    });
                }
            });
        }
    }
}
