/*
 * Shows each basket line in a RecyclerView row with its image, title, subtitle, unit price and
 * line total, and lets the user change the quantity or remove the line. Selectable products get a
 * spinner of counts from 1 to maxOrderCount. Other products get a free-typed counter whose text is
 * applied after a 200 ms delay. Every applied quantity updates the BasketModel in the shared list,
 * writes it through PreferenceHandler.setBasket and reports the new count to countListener.
 * Deleting removes the line from PreferenceHandler and from the list, rebinds the remaining rows
 * and reports the old position to deleteListener.
 */
package com.misano.digidentall.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidentall.R;
import com.misano.digidentall.model.BasketModel;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.util.AppUtils;
import com.misano.digidentall.util.AutoScaleTextView;
import com.misano.digidentall.util.BounceAnimator;
import com.misano.digidentall.util.ImageLoader;
import com.misano.digidentall.util.MessageUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class BasketAdapter extends RecyclerView.Adapter {

    /**
     * Given true and the removed row's position after a deletion; it is null-checked before use,
     * so it may stay unset.
     */
    public ItemClickListener<Boolean> deleteListener;
    /**
     * Receives each applied count and the row position. It is called after the model and the
     * stored basket are updated and inside a try, so when it is null the update still holds and
     * only the exception is printed.
     */
    public ItemClickListener<Integer> countListener;
    /**
     * The constructor stores the caller's own list, not a copy, so setCount and remove here change
     * the list the caller holds.
     */
    List<BasketModel> basket = new ArrayList<>();
    Context context;
    /**
     * Built with the looper of the thread that creates the adapter, so the counter's delayed tasks
     * run on that thread.
     */
    Handler handler = new Handler();
    /**
     * The spinner or typed count last applied at each adapter position, reapplied when that row is
     * bound again; keys are positions, so the map is emptied on every deletion.
     */
    HashMap<Integer, Integer> selectedCounts = new HashMap<>();

    public BasketAdapter(Context context, List<BasketModel> basket) {
        this.context = context;
        this.basket = basket;
    }

    /**
     * Type 0 (spinner) for selectable products and 1 (typed counter) otherwise; any exception,
     * such as a missing product, falls back to 0. Both types inflate the same layout and differ
     * only in which controls are shown.
     */
    @Override
    public final int getItemViewType(int position) {
        try {
            if (basket.get(position).getDataProduct().getSelectable())
                return 0;
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public final int getItemCount() {
        if (basket == null) return 0;
        return basket.size();
    }

    /**
     * The first try covers prices, title and the quantity control; the subtitle has its own try,
     * so a failure earlier in the row still lets it be set. Listeners made here capture this
     * bind's position, which stays correct because a deletion rebinds every remaining row.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final BasketViewHolder h = (BasketViewHolder) holder;
        try {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setGroupingSeparator(',');
            symbols.setDecimalSeparator(',');
            // Groups thousands with commas and has no fraction digits, so a price of 1500000
            // prints as 1,500,000 and the decimal separator never appears.
            final DecimalFormat format = new DecimalFormat("#,###", symbols);
            final long longValue = basket.get(position).getDataProduct().getPrice();
            final int counterValue = basket.get(position).getCount();

            ImageLoader.loadImage(context, h.image, basket.get(position).getDataProduct().getImagePath());
            h.priceView.setText(format.format(longValue) + " " + "تومان");
            // The line total is count times unit price: a count of 3 at 25000 shows 75,000.
            h.amountView.setText(format.format(counterValue * longValue) + " " + "تومان");
            if (!TextUtils.isEmpty(basket.get(position).getDataProduct().getTitle()))
                h.titleView.setText(basket.get(position).getDataProduct().getTitle());
            if (getItemViewType(position) == 0) {
                int count = basket.get(position).getDataProduct().getMaxOrderCount();
                String[] elements = new String[count];
                // Entry i stands for count i + 1, so maxOrderCount 3 gives entries for 1, 2 and 3,
                // and a spinner index is always the count minus one.
                for (int i = 0; i <= count - 1; i = i + 1) {
                    elements[i] = String.valueOf(i + 1) + " عدد";
                }
                ArrayAdapter<String> adapter_count = new ArrayAdapter<String>(context, R.layout.row_spn_count, elements);
                adapter_count.setDropDownViewResource(R.layout.row_spn_dropdown_count);
                // A reused row drops its last bind's listener first, so the new entries are not
                // reported to the line that the row showed before.
                h.countSpinner.setOnItemSelectedListener(null);
                h.countSpinner.setAdapter(adapter_count);
                try {
                    // Moves the spinner to the bound count, so a count of 2 selects index 1.
                    h.countSpinner.setSelection(counterValue - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                h.countSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public final void onItemSelected(AdapterView<?> parent, View view, final int pos, long id) {
                        try {
                            // Index pos means a count of pos + 1; the row total, the model, the
                            // stored basket and countListener all receive that count.
                            selectedCounts.put(position, pos + 1);
                            h.amountView.setText(format.format(longValue * (pos + 1)) + " " + "تومان");
                            basket.get(position).setCount(pos + 1);
                            PreferenceHandler.setBasket(basket.get(position));
                            countListener.clickAdapter(pos + 1, position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public final void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                h.arrow.setVisibility(View.VISIBLE);
                h.countSpinner.setVisibility(View.VISIBLE);
                h.counter.setVisibility(View.GONE);
                // A count chosen earlier at this position takes precedence over the count from the
                // model.
                if (selectedCounts.containsKey(position)) {
                    h.countSpinner.setSelection(selectedCounts.get(position) - 1);
                }
            } else {
                h.counter.setVisibility(View.VISIBLE);
                h.arrow.setVisibility(View.GONE);
                h.countSpinner.setVisibility(View.GONE);
                // The holder keeps only the watcher of its current bind, so a recycled row no
                // longer carries a watcher that writes to the line it showed before.
                if (h.counterWatcher != null)
                    h.counter.removeTextChangedListener(h.counterWatcher);
                // Filled after the old watcher is removed and before the new one is added, so
                // showing the bound count posts no update.
                h.counter.setText(String.valueOf(counterValue));
                h.counterWatcher = new TextWatcher() {
                    @Override
                    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public final void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    // Each edit posts its own task and none is cancelled, so typing 12 runs the
                    // task twice; each task reads the live Editable s when it fires, so both see
                    // the text as it stands then.
                    @Override
                    public final void afterTextChanged(final Editable s) {
                        // apply the typed count after a short delay
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The check runs when the delayed task fires, not at each
                                // keystroke. An empty field puts back the bound count. A typed
                                // count is applied only when it has at most 9 digits, so it parses,
                                // and no more than maxOrderCount. Otherwise the user is shown the
                                // limit.
                                if (TextUtils.isEmpty(s.toString()) || s.length() < 10 && Integer.valueOf(s.toString()) <= basket.get(position).getDataProduct().getMaxOrderCount()) {
                                    try {
                                        if (!TextUtils.isEmpty(s.toString())) {
                                            // Example: with maxOrderCount 5 and a price of 20000,
                                            // typing 3 sets the count to 3 and the total to
                                            // 60,000, while typing 7 shows the limit message
                                            // instead.
                                            int val = Integer.valueOf(s.toString());
                                            h.amountView.setText(format.format(longValue * val) + " " + "تومان");
                                            basket.get(position).setCount(val);
                                            PreferenceHandler.setBasket(basket.get(position));
                                            countListener.clickAdapter(val, position);
                                        } else {
                                            // An emptied field restores the count from bind time,
                                            // not the last typed one, and leaves selectedCounts
                                            // unchanged; the field itself stays empty.
                                            h.amountView.setText(format.format(longValue * counterValue) + " " + "تومان");
                                            basket.get(position).setCount(counterValue);
                                            PreferenceHandler.setBasket(basket.get(position));
                                            countListener.clickAdapter(counterValue, position);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (!TextUtils.isEmpty(s.toString()))
                                        selectedCounts.put(position, Integer.valueOf(h.counter.getText().toString()));
                                    // A count of two or more digits ends editing: the keyboard is
                                    // hidden and the field loses focus, which a single-digit count
                                    // does not do.
                                    if (s.length() >= 2) {
                                        AppUtils.hideKeyboard(context, h.countSpinner);
                                        h.counter.clearFocus();
                                    }
                                } else {
                                    MessageUtil.showMessage(context, "شما از این محصول حد اکثر " + String.valueOf(basket.get(position).getDataProduct().getMaxOrderCount()) + " می توانید بخرید");
                                }
                            }
                        }, 200);
                    }
                };
                h.counter.addTextChangedListener(h.counterWatcher);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(basket.get(position).getDataProduct().getSubTitle()))
                h.nameView.setText(basket.get(position).getDataProduct().getSubTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final BasketViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_basket, viewGroup, false);

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Each row takes half the parent's width less 10 pixels, so a 1080-pixel parent gives 530.
        lp.width = viewGroup.getWidth() / 2 - 10;
        view.setLayoutParams(lp);

        final BasketViewHolder viewHolder = new BasketViewHolder(view);
        return viewHolder;
    }

    /**
     * Looks up the row's views once and wires the delete control; the counter, its current watcher
     * and the spinner are package-visible so each bind can swap listeners.
     */
    final class BasketViewHolder extends RecyclerView.ViewHolder {
        private TextView priceView, deleteText, amountView;
        private AutoScaleTextView titleView;
        private TextView nameView;
        private ImageView arrow, image;
        private View deleteClickArea;
        EditText counter;
        TextWatcher counterWatcher;
        Spinner countSpinner;

        public BasketViewHolder(View itemView) {
            super(itemView);
            arrow = itemView.findViewById(R.id.arrwo);
            counter = itemView.findViewById(R.id.counter);
            deleteClickArea = itemView.findViewById(R.id.clickDelete);
            deleteText = itemView.findViewById(R.id.delete);
            image = itemView.findViewById(R.id.image);
            countSpinner = itemView.findViewById(R.id.count);
            titleView = itemView.findViewById(R.id.titleProduct);
            nameView = itemView.findViewById(R.id.name);
            priceView = itemView.findViewById(R.id.price);
            amountView = itemView.findViewById(R.id.amountAll);
            // Colors the delete button red and both quantity controls gray, once per holder rather
            // than on each bind.
            AppUtils.tintButtonBackground(context.getResources(), deleteText, R.color.red2);
            AppUtils.tintButtonBackground(context.getResources(), countSpinner, R.color.gray_app);
            AppUtils.tintButtonBackground(context.getResources(), counter, R.color.gray_app);

            deleteClickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The removal waits for the bounce animation to finish and runs in its
                    // callback.
                    BounceAnimator.playBounce(deleteText, new Runnable() {
                        @Override
                        public void run() {
                            // Once the removal is notified the holder has no position, so it is read first.
                            int removedAt = getAdapterPosition();
                            // The position is still valid here because the list change has not
                            // been notified yet.
                            BasketModel deletedItem = basket.get(getAdapterPosition());
                            // The line is deleted from storage by product id first, then from the
                            // list by object.
                            PreferenceHandler.deleteFromBasket(deletedItem.getDataProduct().getId());
                            basket.remove(deletedItem);
                            notifyItemRemoved(getAdapterPosition());
                            // The rows left move up, so they are bound again with their new
                            // positions; the counts kept by position no longer apply.
                            selectedCounts.clear();
                            notifyItemRangeChanged(0, basket.size());
                            if (deleteListener != null) {
                                deleteListener.clickAdapter(true, removedAt);
                            }
                        }
                    });
                }
            });
        }

    }
}
