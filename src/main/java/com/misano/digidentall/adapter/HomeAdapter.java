/*
 * Builds a home screen list whose rows are product carousels, an auto-scrolling image slider, a
 * single banner, an image grid and a hint card, each picked by the type of a DataContent entry.
 * getItemViewType maps that type to a layout resource id, onCreateViewHolder inflates that id and
 * wraps it in the matching holder, and onBindViewHolder passes the entry to the holder's bind.
 * Product rows go through ProductRowBaseHolder and receive the three listener fields; the other
 * rows go through HomeItemBaseHolder. Banner, slider and hint clicks post an AdapterEvent when the
 * entry has both an intent type and an intent id, and otherwise open its link.
 */
package com.misano.digidentall.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import co.ceryle.fitgridview.FitGridView;

import com.misano.digidentall.R;
import com.misano.digidentall.model.event.AdapterEvent;
import com.misano.digidentall.model.response.Content;
import com.misano.digidentall.model.response.DataContent;
import com.misano.digidentall.util.AppUtils;
import com.misano.digidentall.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;

public final class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every bind reads from this list by index, and getItemCount reads it too. The constructor
     * keeps the caller's list itself.
     */
    public List<DataContent> contents = new ArrayList<>();
    /**
     * These three listeners are read when the delayed product bind runs, not when onBindViewHolder
     * is called, so a listener assigned within those 200 ms is still picked up.
     * productClickListener serves item clicks, productActionListener the cart action and
     * headerClickListener the row title.
     */
    public ItemClickListener<Content> productClickListener;
    public ItemClickListener<Content> productActionListener;
    public ItemClickListener<DataContent> headerClickListener;

    Context context;
    /**
     * The no-argument Handler constructor binds to the constructing thread's Looper, so the
     * delayed product binds run on that thread. The adapter must therefore be built on a thread
     * that has a Looper, normally the main thread.
     */
    private Handler handler = new Handler();

    /**
     * A null list leaves the empty ArrayList in place, so the adapter starts with zero rows.
     */
    public HomeAdapter(Context context, List<DataContent> items) {
        this.context = context;

        if (items != null)
            contents = items;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // The view type is itself a layout resource id from getItemViewType, so it can be inflated
        // directly. For example, a Slider entry yields R.layout.slider_view, which becomes a
        // SliderHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(i, parent, false);
        switch (i) {
            case R.layout.row_home_product:
                return new ProductRowHolder(view);
            case R.layout.slider_view:
                return new SliderHolder(view);
            case R.layout.banner_view:
                return new BannerHolder(view);
            case R.layout.row_grid:
                return new GridHolder(view);
            case R.layout.row_hint:
                return new HintHolder(view);
        }
        // Any other id, including the row_product_st fallback of getItemViewType, gets a
        // ProductRowHolder, and onBindViewHolder has no case for it.
        return new ProductRowHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case R.layout.row_home_product:
                // Product rows bind 200 ms later, when the position passed now may be stale; the holder gives a
                // fresh one.
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // A holder bound again meanwhile, or no longer in the list, has a new
                        // position or none.
                        int current = holder.getAdapterPosition();
                        if (current != RecyclerView.NO_POSITION)
                            ((ProductRowBaseHolder) holder).bind(contents.get(current),
                                context, productClickListener, productActionListener, headerClickListener);
                    }
                }, 200);
                break;
            case R.layout.slider_view:
                ((HomeItemBaseHolder) holder).bind(contents.get(position), context);
                break;
            case R.layout.banner_view:
                ((HomeItemBaseHolder) holder).bind(contents.get(position), context);
                break;
            case R.layout.row_grid:
                ((HomeItemBaseHolder) holder).bind(contents.get(position), context);
                break;
            case R.layout.row_hint:
                ((HomeItemBaseHolder) holder).bind(contents.get(position), context);
                break;
        }
    }

    @Override
    public final int getItemCount() {
        // contents is public and can be set to null from outside, in which case the list shows no
        // rows.
        if (contents == null) {
            return 0;
        }
        return contents.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Each entry needs a non-null type, because switching on a null enum throws
        // NullPointerException.
        switch (contents.get(position).getType()) {
            case Product:
                return R.layout.row_home_product;
            case Slider:
                return R.layout.slider_view;
            case Banner:
                return R.layout.banner_view;
            case GridBanner:
                return R.layout.row_grid;
            case Hint:
                return R.layout.row_hint;
        }
        return R.layout.row_product_st;
    }

    /**
     * Only the first entry of the DataContent is shown, so bind needs at least one entry.
     */
    static final class BannerHolder extends HomeItemBaseHolder {
        private ImageView bannerImage;

        public BannerHolder(View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.banner);
        }

        @Override
        final void bind(DataContent content, Context context) {
            ImageLoader.loadImage(context, this.bannerImage, content.getContent().get(0).getImagePath());
            // A new listener replaces the previous one on each bind. The click reads the first
            // entry again at click time.
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    try {
                        // When both the intent type and the intent id are present, an AdapterEvent
                        // goes to the default EventBus. Failing that, a non-empty link is opened,
                        // and with neither the click does nothing. Exceptions from these calls are
                        // caught and only printed.
                        if (content.getContent().get(0).getIntentType() != null && content.getContent().get(0).getIntentId() != null) {
                            EventBus.getDefault().post(new AdapterEvent(content.getContent().get(0)));
                        } else if (!TextUtils.isEmpty(content.getContent().get(0).getLink())) {
                            AppUtils.openLink(context, content.getContent().get(0).getLink());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    public static final class GridHolder extends HomeItemBaseHolder {
        private FitGridView gridView;

        public GridHolder(View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.gridView);
        }

        @Override
        final void bind(DataContent content, Context context) {
            // A fresh ImageGridAdapter is built from the whole entry on each bind, replacing the
            // grid's previous adapter.
            gridView.setFitGridAdapter(new ImageGridAdapter(context, content));
        }
    }

    public static final class ProductRowHolder extends ProductRowBaseHolder {

        /**
         * Maps an adapter position to the ProductRowAdapter built for it. Nothing here removes
         * entries, so the map grows by one for each distinct position this holder is bound at.
         */
        HashMap<Integer, ProductRowAdapter> productAdapters = new HashMap<>();
        private TextView titleText;
        private RecyclerView productList;
        private RelativeLayout titleLayout;

        public ProductRowHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.title);
            productList = itemView.findViewById(R.id.listProduct);
            titleLayout = itemView.findViewById(R.id.parentTitle);
        }

        @Override
        final void bind(final DataContent content,
                        final Context context,
                        final ItemClickListener<Content> clickListener,
                        final ItemClickListener<Content> actionListener,
                        final ItemClickListener<DataContent> headerListener) {

            final LinearLayoutManager llm;

            // Non-selectable rows get a layout manager that consumes no horizontal scroll while a
            // fling is settling, so flings move nothing and only drags scroll the row. Both
            // variants lay items out reversed, starting from the end side.
            if (!content.isSelectable()) {
                llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true) {
                    @Override
                    public final int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
                        if (productList.getScrollState() != RecyclerView.SCROLL_STATE_SETTLING) {
                            return super.scrollHorizontallyBy(dx, recycler, state);
                        } else {
                            return 0;
                        }
                    }
                };
            } else {
                llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true);
            }

            productList.setHasFixedSize(true);
            productList.setLayoutManager(llm);

            // An empty or null title clears the text, so a recycled holder does not keep the
            // previous row's title.
            if (!TextUtils.isEmpty(content.getTitle())) {
                titleText.setText(content.getTitle());
            } else {
                titleText.setText("");
            }

            // The header reports the content of this bind, cached position or not.
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (headerListener != null)
                        headerListener.clickAdapter(content, getAdapterPosition());
                }
            });

            // Adapters are cached by adapter position. A row rebound at a known position reuses
            // its adapter, and its click listeners are not set again. The
            // cache lives on this holder only.
            if (!productAdapters.containsKey(getAdapterPosition())) {

                final ProductRowAdapter adapter = new ProductRowAdapter(context, content.getContent(), productList);
                productList.setAdapter(adapter);

                // The raw ItemClickListener wrappers cast the item back to Content and check the
                // outer listener for null at click time. A null listener makes the click do
                // nothing.
                adapter.clickListener = new ItemClickListener() {
                    @Override
                    public final void clickAdapter(Object o, Integer integer) {
                        if (clickListener != null)
                            clickListener.clickAdapter((Content) o, integer);
                    }
                };

                adapter.cartListener = new ItemClickListener() {
                    @Override
                    public final void clickAdapter(Object o, Integer integer) {
                        if (actionListener != null)
                            actionListener.clickAdapter((Content) o, integer);
                    }
                };


                productAdapters.put(getAdapterPosition(), adapter);
            } else {
                productList.setAdapter(productAdapters.get(getAdapterPosition()));
            }
        }
    }

    public static final class SliderHolder extends HomeItemBaseHolder {
        private AutoScrollViewPager sliderPager;
        private CircleIndicator sliderIndicator;

        public SliderHolder(View itemView) {
            super(itemView);

            sliderPager = itemView.findViewById(R.id.sliderView);
            sliderIndicator = itemView.findViewById(R.id.indicator);
        }

        @Override
        final void bind(final DataContent content, final Context context) {

            // Image paths are collected in list order, so a slider page index equals the index of
            // its entry in content.getContent(). The click listener below relies on that.
            List<Content> items = content.getContent();

            List<String> files = new ArrayList<>();
            for (Content item : items) {
                files.add(item.getImagePath());
            }

            ImageSliderAdapter imgAdapter = new ImageSliderAdapter(context, files);

            sliderPager.setAdapter(imgAdapter);
            sliderPager.setCycle(true); //set true if want non stop scroll
            sliderPager.setBorderAnimation(true);
            sliderPager.setStopScrollWhenTouch(true);
            // Pages advance every 4000 ms, wrap around after the last page and pause while the
            // pager is touched.
            sliderPager.setInterval(4000);
            sliderPager.startAutoScroll();

            // The indicator is attached after the adapter is set, so it draws one dot per image
            // path.
            sliderIndicator.setViewPager(sliderPager);

            // The slider adapter reports the touched page as integer. That index is looked up in
            // the entry list and handled like a banner click, with exceptions caught and printed.
            imgAdapter.clickListener = new ItemClickListener() {
                @Override
                public final void clickAdapter(Object o, Integer integer) {
                    try {
                        if (content.getContent().get(integer).getIntentType() != null && content.getContent().get(integer).getIntentId() != null) {
                            EventBus.getDefault().post(new AdapterEvent(content.getContent().get(integer)));
                        } else if (!TextUtils.isEmpty(content.getContent().get(integer).getLink())) {
                            AppUtils.openLink(context, content.getContent().get(integer).getLink());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
        }
    }

    public static final class HintHolder extends HomeItemBaseHolder {
        private ImageView iconImage;
        private TextView titleText, descriptionText;
        private CardView cardView;

        public HintHolder(View itemView) {
            super(itemView);

            iconImage = itemView.findViewById(R.id.icon1);
            titleText = itemView.findViewById(R.id.title);
            cardView = itemView.findViewById(R.id.parent);
            descriptionText = itemView.findViewById(R.id.description);
        }

        @Override
        final void bind(final DataContent content, final Context context) {

            // Title and description come from the first entry only; empty values clear the
            // previous text in place.
            if (!TextUtils.isEmpty(content.getContent().get(0).getTitle())) {
                titleText.setText(content.getContent().get(0).getTitle());
            } else {
                titleText.setText("");
            }

            if (!TextUtils.isEmpty(content.getContent().get(0).getSubTitle())) {
                descriptionText.setText(content.getContent().get(0).getSubTitle());
            } else {
                descriptionText.setText("");
            }

            // Follows the same rule as the banner click but has no try block, so an exception here
            // is not caught.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (content.getContent().get(0).getIntentType() != null && content.getContent().get(0).getIntentId() != null) {
                        EventBus.getDefault().post(new AdapterEvent(content.getContent().get(0)));
                    } else if (!TextUtils.isEmpty(content.getContent().get(0).getLink())) {
                        AppUtils.openLink(context, content.getContent().get(0).getLink());
                    }
                }
            });
        }
    }

    /**
     * Base for holders that need the adapter's three click listeners. Product rows are cast to it
     * inside the delayed bind.
     */
    public static abstract class ProductRowBaseHolder extends RecyclerView.ViewHolder {
        public ProductRowBaseHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(final DataContent content, final Context context,
                           final ItemClickListener<Content> clickListener,
                           final ItemClickListener<Content> actionListener,
                           final ItemClickListener<DataContent> headerListener);
    }

    /**
     * Base for holders bound from the entry and context alone. The slider, banner, grid and hint
     * rows use it.
     */
    public static abstract class HomeItemBaseHolder extends RecyclerView.ViewHolder {
        public HomeItemBaseHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(final DataContent content, final Context context);
    }
}
