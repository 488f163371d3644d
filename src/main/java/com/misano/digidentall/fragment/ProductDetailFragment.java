/*
 * Shows one product's detail screen. onCreate takes the list item from the arguments or from saved
 * state. initViews requests that product's detail from the server with the stored token and the
 * item's id. ProductFetchCallback stores the reply in productDetail and calls bindProductDetail,
 * which fills the prices, images, notes, similar products and order-count controls. The static
 * nested listeners and callbacks each hold the fragment and read or write its fields directly, so
 * content, productDetail, selectedCount and liked are state they share. Picking a similar product
 * swaps content and repeats the whole load on the same fragment.
 */
package com.misano.digidentall.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.misano.digidentall.R;
import com.misano.digidentall.adapter.ImageSliderAdapter;
import com.misano.digidentall.adapter.ProductRowAdapter;
import com.misano.digidentall.model.BasketModel;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.event.BackEvent;
import com.misano.digidentall.model.response.Content;
import com.misano.digidentall.model.response.ProductDetail;
import com.misano.digidentall.util.AppUtils;
import com.misano.digidentall.util.BounceAnimator;
import com.misano.digidentall.util.MessageUtil;
import com.misano.digidentall.util.dialog.DialogFactory;
import com.misano.digidentall.webservice.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;

import me.relex.circleindicator.CircleIndicator;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;
import com.misano.digidentall.adapter.ItemClickListener;
import android.widget.AdapterView;
import com.misano.digidentall.model.response.LikeModel;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.misano.digidentall.model.response.DetailProductModel;

public class ProductDetailFragment extends BaseFragment {
    TextView title;
    TextView note3;
    Button goToBasketButton;
    LinearLayout buyLayout;
    EditText quantityInput;
    ImageView favoriteIcon;
    ImageView shareIcon;
    View gapView;
    /**
     * Null until ProductFetchCallback stores a successful reply. The click handlers, the spinner
     * listener and the share runnable all read it, and onSaveInstanceState keeps it across
     * recreation.
     */
    ProductDetail productDetail;
    /**
     * The list item this screen shows. Its string id keys the detail and like requests, its int id
     * goes to the comments screen, and its title sets the toolbar in resetToProduct.
     * SimilarProductClickListener replaces it.
     */
    Content content;
    /**
     * Order count as text. CountSpinnerListener writes it in spinner mode, and addToBasket copies
     * it from quantityInput in typed mode before parsing it with Integer.valueOf.
     */
    String selectedCount;
    CardView featureCard;
    CardView commentCard;
    FrameLayout addToBasketView;
    RatingBar ratingBar;
    RatingBar ratingBarSecond;
    RatingBar ratingBarThird;
    RatingBar ratingBarFourth;
    RatingBar ratingBarFifth;
    RecyclerView similarProductsList;
    Spinner countSpinner;
    ImageView countIcon;
    ScrollView scrollView;
    LinearLayout similarProductsLayout;
    AutoScrollViewPager imagePager;
    FrameLayout indicatorContainer;
    CircleIndicator pageIndicator;
    LinearLayout noteLayout3;
    LinearLayout noteLayout2;
    LinearLayout noteLayout1;
    TextView note1;
    TextView note2;
    TextView similarProductsTitle;
    TextView subTitle;
    TextView summary;
    TextView unavailableText;
    TextView originalPrice;
    TextView category;
    /**
     * Local like state, set from the server in bindProductDetail and flipped by LikeToggleRunnable
     * and undoFlip.
     */
    boolean liked = false;
    TextView discountPercentage;
    TextView price;
    private Unregistrar keyboardListener;
    private Handler handler = new Handler();

    /**
     * Any exception while changing the gap view's visibility is printed and ignored, so the
     * keyboard listener callback cannot crash the screen.
     */
    private void setGapVisible(boolean visible) {
        try {
            // True arrives while the soft keyboard is open, so the gap view takes space only then.
            if (visible) {
                gapView.setVisibility(View.VISIBLE);
            } else {
                gapView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments supply the item first; saved state read next overrides it, so after
        // recreation the saved item wins.
        if (getArguments() != null) {
            this.content = getArguments().getParcelable("item");
        }
        if (savedInstanceState != null) {
            // The detail is restored only from saved state; on a fresh create it stays null until
            // the request returns.
            if (savedInstanceState.getParcelable("info") != null)
                this.productDetail = savedInstanceState.getParcelable("info");
            if (savedInstanceState.getParcelable("data") != null)
                this.content = savedInstanceState.getParcelable("data");
        }
    }

    /**
     * Runs for every product shown on this fragment. It hides the old similar list, retints the
     * controls, registers a keyboard listener, shows a loading dialog and requests the detail for
     * whatever content holds at that moment.
     */
    final void initViews() {
        mainActivity.setBackListener(this);
        try {
            if (getView() != null) {
                AppUtils.hideKeyboard(getActivity(), getView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays hidden until bindProductDetail finds similar products, so a reload does not keep
        // the previous list on screen.
        similarProductsLayout.setVisibility(View.GONE);
        AppUtils.tintButtonBackground(getContext().getResources(), addToBasketView, R.color.blue_dark_2);
        AppUtils.tintButtonBackground(getContext().getResources(), goToBasketButton, R.color.blue_dark_2);
        AppUtils.tintButtonBackground(getContext().getResources(), countSpinner, R.color.gray_app);
        AppUtils.tintButtonBackground(getContext().getResources(), quantityInput, R.color.gray_app);
        similarProductsTitle.setText("موارد مشابه");
        // Kept in a field so releaseKeyboardListener can release it from both onBack and onDestroyView.
        keyboardListener = KeyboardVisibilityEvent.registerEventListener(getActivity(), visible -> setGapVisible(visible));
        // ProductFetchCallback closes this dialog on success and on failure alike.
        progressDialog = DialogFactory.showLoading(getFragmentManager());
        // content must be set by now, from the arguments, from saved state or by
        // SimilarProductClickListener.
        final String id = this.content.getStringId();
        ApiClient apiClient = ApiClient.getInstance();
        // The request carries the stored token and the product id as string values.
        HashMap<String, String> params = new HashMap<>(3);
        params.put("token", PreferenceHandler.getToken());
        params.put("productId", id);
        // ProductFetchCallback handles the response: it stores productDetail, sets the title
        // and calls bindProductDetail.
        apiClient.service.getProductDetail(params).enqueue(new ProductFetchCallback(this));
        mainActivity.updateBasketCount();

        // Posts the BackEvent before showing the basket fragment, and updates the toolbar title
        // and basket count to match.
        goToBasketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BackEvent("home", "basket"));
                mainActivity.setToolbarTitle(getString(R.string.basket));
                mainActivity.updateBasketCount();
                mainActivity.showFragment(true, new BasketPageFragment(), null, true, 1, getString(R.string.fragment_basket));
            }
        });

    }


    /**
     * Uses the same "info" and "data" keys that onCreate reads back.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("info", this.productDetail);
        outState.putParcelable("data", this.content);
    }

    final void onAddToBasketClick() {
        // addToBasket runs only when BounceAnimator invokes the callback it is given.
        BounceAnimator.playBounce(addToBasketView, () -> addToBasket());
    }

    private void addToBasket() {
        // quantityInput is visible only for products that are not selectable. In spinner mode
        // selectedCount was already set by CountSpinnerListener, so this block is skipped.
        if (quantityInput.getVisibility() == View.VISIBLE) {
            if (productDetail.getBuyable()) {
                selectedCount = quantityInput.getText().toString();
                // Example: with a maximum of 5, typing 7 shows the limit message and nothing is
                // added, while typing 3 passes and the entry below is built with 3.
                if (Integer.valueOf(selectedCount) > productDetail.getMaxOrderCount()) {
                    MessageUtil.showMessage(getActivity(), "شما از این محصول حد اکثر " + productDetail.getMaxOrderCount() + " می توانید بخرید");
                    return;
                }
            } else {
                MessageUtil.showMessage(getActivity(), PreferenceHandler.getConfig().getNotBuyableMessage());
                return;
            }
        }
        // The stored entry holds the parsed count, the loaded detail and the list item. The
        // go-to-basket button appears only after an add on this screen.
        PreferenceHandler.setBasket(new BasketModel(Integer.valueOf(selectedCount), productDetail, content));
        mainActivity.updateBasketCount();
        goToBasketButton.setVisibility(View.VISIBLE);
        mainActivity.showAddedToast();
    }

    final void onFeatureCardClick() {
        BounceAnimator.playBounce(featureCard, () -> showFeatures());
    }

    private void showFeatures() {
        Bundle bundle = new Bundle();
        // The description goes in under TEXT only when it is non-empty, so FeatureFragment gets no
        // such key for a blank one.
        if (!TextUtils.isEmpty(productDetail.getDescription())) {
            bundle.putString("TEXT", productDetail.getDescription());
        }
        // The feature list is copied into an ArrayList because putParcelableArrayList accepts only
        // that type.
        ArrayList contents = new ArrayList<>(productDetail.getFeatureList().size());
        contents.addAll(productDetail.getFeatureList());

        bundle.putParcelableArrayList("item", contents);
        mainActivity.showFragment(true, new FeatureFragment(), bundle, true, 2, getString(R.string.fratureFragment));
    }

    final void onCommentCardClick() {
        BounceAnimator.playBounce(commentCard, () -> showComments());
    }

    private void showComments() {
        Bundle bundle = new Bundle();
        // Passes the item's int id, not the string id used by the server requests.
        bundle.putInt("id", content.getId());
        mainActivity.showFragment(true, new ProductCommentsFragment(), bundle, true, 2, getString(R.string.list_comment));
    }

    /**
     * The keyboard listener is released and the back listener cleared before choosing a target. When the back
     * stack count is 1 the toolbar is reset. Otherwise a favourites list found by tag is
     * reloaded; if there is none, a BackEvent is sent to the category detail.
     */
    @Override
    public void onBack() {
        super.onBack();
        releaseKeyboardListener();
        // popBackStack only queues the pop, so the count read below may still include this
        // screen's entry.
        mainActivity.getSupportFragmentManager().popBackStack();
        mainActivity.setBackListener(null);
        if (mainActivity.getSupportFragmentManager().getBackStackEntryCount() == 1) {
            mainActivity.resetToolbar();
        } else {
            try {
                // If the lookup or the cast throws, the exception is printed and the category
                // BackEvent below is still posted.
                FavouriteListFragmentImpl fragment = (FavouriteListFragmentImpl) getFragmentManager().findFragmentByTag(getString(R.string.fragment_liked));
                if (fragment != null) {
                    mainActivity.setBackListener(null);
                    fragment.reload();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventBus.getDefault().post(new BackEvent("innerProduct", "category_detail"));
        }
    }

    /**
     * Called from both onBack and onDestroyView. A second release, or a keyboard listener that was never
     * created, only prints the exception.
     */
    private void releaseKeyboardListener() {
        try {
            keyboardListener.unregister();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void getBackEvent(BackEvent event) {
        // Only events whose to field is innerProduct restore this screen's toolbar and back
        // handling; other targets are ignored.
        if (event.to.equals("innerProduct")) {
            resetToProduct();
        }
    }

    public final void resetToProduct() {
        // The title comes from content, not productDetail, so it shows the list item's title even
        // before a detail has loaded.
        mainActivity.setToolbarTitle(content.getTitle());
        mainActivity.setBackListener(this);
        mainActivity.updateBasketCount();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The check prevents a second registration, which EventBus rejects, when onStart runs
        // again without onDestroyView in between.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseKeyboardListener();
        // Unregistering here rather than in onStop keeps BackEvents arriving while the view exists
        // but is stopped.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    // Sends the like toggle to the server; the response sets the final icon.
    void toggleLike() {
        ApiClient.getInstance().toggleFavourite(String.valueOf(content.getStringId())).enqueue(new LikeToggleCallback(this));
    }

    // Fills the views from the loaded product detail.
    void bindProductDetail() {
        // Each text field below is shown only when the server sends a non-empty value, and is
        // hidden otherwise so a previous product's text does not stay.
        if (!TextUtils.isEmpty(productDetail.getSubTitle())) {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(productDetail.getSubTitle());
        } else
            subTitle.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(productDetail.getSummary())) {
            summary.setVisibility(View.VISIBLE);
            summary.setText(productDetail.getSummary());
        } else
            summary.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(productDetail.getCategory())) {
            category.setVisibility(View.VISIBLE);
            category.setText(productDetail.getCategory());
        } else
            category.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(productDetail.getTitle())) {
            title.setVisibility(View.VISIBLE);
            title.setText(productDetail.getTitle());
        } else
            title.setVisibility(View.GONE);
        // liked mirrors the server state so LikeToggleRunnable can flip it locally.
        if (productDetail.getLiked() == false) {
            liked = false;
            favoriteIcon.setImageResource(R.drawable.ic_favorite_border);
        } else {
            liked = true;
            favoriteIcon.setImageResource(R.drawable.ic_favorite);
        }
        // Both separators are commas and the pattern has no fraction digits, so a price is rounded
        // to a whole number and grouped in threes; for example, 1250000 becomes 1,250,000.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        symbols.setDecimalSeparator(',');
        DecimalFormat formatter = new DecimalFormat("#,###", symbols);
        // When there is an original price, the current price is shown along with the original
        // price in red and struck through. Discount text appears only when a percentage is
        // present. Without an original price, the price shows only when it is non-null and
        // non-zero.
        // The discount and original price of a product shown before are hidden first.
        discountPercentage.setVisibility(View.GONE);
        originalPrice.setVisibility(View.GONE);
        if (productDetail.getOriginalPrice() != null) {
            String p = formatter.format(productDetail.getPrice());
            price.setText(p + " " + "تومان");
            if (productDetail.getDiscountPercentage() != null) {
                discountPercentage.setVisibility(View.VISIBLE);
                discountPercentage.setText(productDetail.getDiscountPercentage() + "% " + "تخفیف");
            }
            originalPrice.setTextColor((getContext().getResources().getColor(R.color.red)));
            originalPrice.setText(formatter.format(productDetail.getOriginalPrice()));
            originalPrice.setVisibility(View.VISIBLE);
            // The strike-through flag is OR-ed in so the view's other paint flags stay set.
            originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (productDetail.getPrice() != null && productDetail.getPrice() != 0) {
            String p = formatter.format(productDetail.getPrice());
            price.setText(p + " " + "تومان");
        } else {
            // no price: none of the product shown before stays
            price.setText("");
        }

        // Each product gets a new slider adapter. The pager cycles through the images every 4000
        // milliseconds and stops auto-scrolling when touched.
        final ImageSliderAdapter imageAdapter = new ImageSliderAdapter(getActivity(), productDetail.getImageList());
        imagePager.setAdapter(imageAdapter);
        imagePager.setCycle(true);
        imagePager.setBorderAnimation(true);
        imagePager.setStopScrollWhenTouch(true);
        imagePager.setInterval(4000);
        imagePager.startAutoScroll();
        // The dot indicator is shown and attached only for two or more images; a single image
        // shows none.
        if (productDetail.getImageList().size() > 1) {
            indicatorContainer.setVisibility(View.VISIBLE);
            pageIndicator.setViewPager(imagePager);
        } else indicatorContainer.setVisibility(View.GONE);

        imageAdapter.clickListener = new SliderImageClickListener(this);
        /*------similar products -------*/
        if (productDetail.getSimilarProducts() != null) {
            similarProductsLayout.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager;
            // When isSelectableAll is false, the list uses SimilarProductsLayoutManager, which takes no
            // scroll while the list is settling. Both branches pass the same constructor
            // arguments.
            if (!productDetail.isSelectableAll()) {
                layoutManager = new SimilarProductsLayoutManager(this);
            } else {
                layoutManager = new LinearLayoutManager(getContext(), 0, true);
            }
            similarProductsList.setLayoutManager(layoutManager);
            // The adapter also receives the list view. Cart taps go to SimilarProductCartListener,
            // and item taps reload this screen through SimilarProductClickListener.
            ProductRowAdapter productAdapter = new ProductRowAdapter(getActivity(), productDetail.getSimilarProducts(), similarProductsList);
            similarProductsList.setAdapter(productAdapter);
            productAdapter.cartListener = new SimilarProductCartListener(this);
            productAdapter.clickListener = new SimilarProductClickListener(this);
        } else {
            similarProductsLayout.setVisibility(View.GONE);
        }
        /*------end similar products -------*/
        // the notes of a product shown before are hidden first
        noteLayout1.setVisibility(View.GONE);
        noteLayout2.setVisibility(View.GONE);
        noteLayout3.setVisibility(View.GONE);
        if (productDetail.getNotes() != null) {
            // Only lists of one to three notes are shown. Any other size leaves the note rows as
            // hidden above.
            switch (productDetail.getNotes().size()) {
                case 1:
                    noteLayout1.setVisibility(View.VISIBLE);
                    note1.setText(productDetail.getNotes().get(0));
                    break;
                // Two notes, for instance, show rows one and two with notes 0 and 1 and leave row
                // three hidden.
                case 2:
                    noteLayout1.setVisibility(View.VISIBLE);
                    noteLayout2.setVisibility(View.VISIBLE);
                    note1.setText(productDetail.getNotes().get(0));
                    note2.setText(productDetail.getNotes().get(1));
                    break;
                case 3:
                    note1.setText(productDetail.getNotes().get(0));
                    note2.setText(productDetail.getNotes().get(1));
                    note3.setText(productDetail.getNotes().get(2));
                    noteLayout1.setVisibility(View.VISIBLE);
                    noteLayout2.setVisibility(View.VISIBLE);
                    noteLayout3.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // An unavailable product hides the buy controls, shows the unavailable text and greys out
        // the add button.
        if (!productDetail.getAvailable()) {
            buyLayout.setVisibility(View.GONE);
            unavailableText.setVisibility(View.VISIBLE);
            AppUtils.tintButtonBackground(getContext().getResources(), addToBasketView, R.color.gray_app);
            addToBasketView.setEnabled(false);
        } else {
            // an available product shown after an unavailable one gets its buy layout back
            buyLayout.setVisibility(View.VISIBLE);
            unavailableText.setVisibility(View.GONE);
            AppUtils.tintButtonBackground(getContext().getResources(), addToBasketView, R.color.blue_dark_2);
        }
        // Sets the enabled state for both branches, so an available product shown after an
        // unavailable one is enabled again.
        addToBasketView.setEnabled(productDetail.getAvailable());
        if (productDetail.getSelectable()) {
            // a typed-count product shown before leaves its field in place of the spinner
            quantityInput.setVisibility(View.GONE);
            countSpinner.setVisibility(View.VISIBLE);
            countIcon.setVisibility(View.VISIBLE);
            try {
                // Example: a maximum of 3 gives entries for 1, 2 and 3, each followed by the unit
                // word, and a default of 2 selects position 1. A negative maximum throws when the
                // array is made; the catch prints it and no new adapter is set on the spinner.
                String[] count = new String[productDetail.getMaxOrderCount()];
                for (int i = 0; i <= productDetail.getMaxOrderCount() - 1; i++)
                    count[i] = String.valueOf(i + 1) + " عدد";
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), R.layout.row_spn_count, count);
                dataAdapter.setDropDownViewResource(R.layout.row_spn_dropdown_count);
                countSpinner.setAdapter(dataAdapter);
                // The listener is attached before the default is selected; CountSpinnerListener
                // turns a selected position into selectedCount.
                countSpinner.setOnItemSelectedListener(new CountSpinnerListener(this));
                countSpinner.setSelection(productDetail.getDefaultOrderCount() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            quantityInput.setVisibility(View.VISIBLE);
            countSpinner.setVisibility(View.GONE);
            countIcon.setVisibility(View.GONE);
            // The typed field starts at the default count, and addToBasket later reads and checks
            // whatever it holds.
            quantityInput.setText(String.valueOf(productDetail.getDefaultOrderCount()));
        }
/*--------------------------check basket---------------------*/
        mainActivity.updateBasketCount();
    }

    /**
     * Shows a similar product on this same fragment rather than opening a new one. content is
     * replaced, initViews fetches and binds the new detail, and the scroll view jumps back to the
     * top.
     */
    static final class SimilarProductClickListener implements ItemClickListener {

        final ProductDetailFragment fragment;

        SimilarProductClickListener(ProductDetailFragment productDetailFragment) {
            this.fragment = productDetailFragment;
        }

        @Override
        public final void clickAdapter(Object obj, Integer num) {
            Content content = (Content) obj;
            ProductDetailFragment productDetailFragment = this.fragment;
            productDetailFragment.content = content;
            productDetailFragment.initViews();
            this.fragment.scrollView.scrollTo(0, 0);
        }
    }

    static final class CountSpinnerListener implements AdapterView.OnItemSelectedListener {
        final ProductDetailFragment fragment;

        @Override
        public final void onNothingSelected(AdapterView<?> adapterView) {
        }

        CountSpinnerListener(ProductDetailFragment productDetailFragment) {
            this.fragment = productDetailFragment;
        }

        @Override
        public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
            // Position i maps to a count of i + 1, so the first entry means 1. For a product that
            // is not buyable, the message is shown and selectedCount keeps its old value.
            if (this.fragment.productDetail.getBuyable()) {
                this.fragment.selectedCount = String.valueOf(i + 1);
                return;
            }
            MessageUtil.showMessage(this.fragment.getActivity(), PreferenceHandler.getConfig().getNotBuyableMessage());
        }
    }

    static final class ShareRunnable implements Runnable {
        final ProductDetailFragment fragment;

        ShareRunnable(ProductDetailFragment productDetailFragment) {
            this.fragment = productDetailFragment;
        }

        @Override
        public final void run() {
            // Shares the product's share link as text only when the detail has one; an empty or
            // null link does nothing.
            if (!TextUtils.isEmpty(this.fragment.productDetail.getShareLink())) {
                AppUtils.shareText(this.fragment.getActivity(), this.fragment.productDetail.getShareLink());
            }
        }
    }

    static final class LikeToggleRunnable implements Runnable {
        final ProductDetailFragment fragment;

        LikeToggleRunnable(ProductDetailFragment productDetailFragment) {
            this.fragment = productDetailFragment;
        }

        /**
         * The icon and liked flip at once, before the server answers. LikeToggleCallback then
         * sets the icon from the server's reply.
         */
        @Override
        public final void run() {
            if (this.fragment.liked) {
                this.fragment.liked = false;
                this.fragment.favoriteIcon.setImageResource(R.drawable.ic_favorite_border);
            } else {
                this.fragment.liked = true;
                this.fragment.favoriteIcon.setImageResource(R.drawable.ic_favorite);
            }
            this.fragment.toggleLike();
        }
    }

    /**
     * Receives the reply to toggleLike and reads and writes the fragment's liked flag and
     * favoriteIcon.
     */
    static final class LikeToggleCallback implements Callback<LikeModel> {
        final ProductDetailFragment fragment;

        /**
         * A failure undoes the local flip from LikeToggleRunnable.
         */
        @Override
        public final void onFailure(Call<LikeModel> call, Throwable th) {
            // The null check skips the undo when the icon view is not set.
            if (this.fragment.favoriteIcon != null)
                undoFlip();
        }

        private void undoFlip() {
            // Example: if the tap flipped liked from false to true, this sets it back to false and
            // shows the border icon.
            this.fragment.liked = !this.fragment.liked;
            this.fragment.favoriteIcon.setImageResource(this.fragment.liked ? R.drawable.ic_favorite : R.drawable.ic_favorite_border);
        }

        LikeToggleCallback(ProductDetailFragment productDetailFragment) {
            this.fragment = productDetailFragment;
        }

        /**
         * On HTTP 200 with success, the icon follows the server's liked flag. An unsuccessful reply
         * shows the server message, and other codes leave the icon as it is. Exceptions are printed.
         * An unsuccessful reply also undoes the local flip from LikeToggleRunnable.
         */
        @Override
        public final void onResponse(Call<LikeModel> call, Response<LikeModel> apiResponse) {
            try {
                if (apiResponse.code() == 200) {
                    // body() is taken as non-null on a 200; a null body throws, and the catch
                    // below prints the exception.
                    if (apiResponse.body().getIsSuccessful()) {
                        // Only the icon follows the server here; the liked field keeps the value
                        // from the local flip.
                        if (apiResponse.body().getLiked()) {
                            this.fragment.favoriteIcon.setImageResource(R.drawable.ic_favorite);
                        } else {
                            this.fragment.favoriteIcon.setImageResource(R.drawable.ic_favorite_border);
                        }
                    } else {
                        undoFlip();
                        MessageUtil.showMessage(this.fragment.getActivity(), apiResponse.body().getMessage());
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    static final class SliderImageClickListener implements ItemClickListener {
        final ProductDetailFragment fragment;

        SliderImageClickListener(ProductDetailFragment productDetailFragment) {
            this.fragment = productDetailFragment;
        }

        @Override
        public final void clickAdapter(Object obj, Integer num) {
        }
    }

    static final class ProductFetchCallback implements Callback<DetailProductModel> {
        final ProductDetailFragment fragment;

        @Override
        public final void onFailure(Call<DetailProductModel> call, Throwable th) {
            this.fragment.dismissProgress();
        }

        ProductFetchCallback(ProductDetailFragment productDetailFragment) {
            this.fragment = productDetailFragment;
        }

        @Override
        public final void onResponse(Call<DetailProductModel> call, Response<DetailProductModel> apiResponse) {
            try {
                // A non-200 code, or a 200 whose body reports failure, leaves productDetail as it
                // was and only dismisses the dialog.
                if (apiResponse.code() == 200 && apiResponse.body().getIsSuccessful()) {
                    this.fragment.productDetail = apiResponse.body().getProductDetail();
                    // The toolbar title is set before binding, so it stays even if
                    // bindProductDetail throws part way. Such an exception is printed and the
                    // dialog is still dismissed.
                    this.fragment.mainActivity.setToolbarTitle(this.fragment.productDetail.getTitle());
                    this.fragment.bindProductDetail();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            this.fragment.dismissProgress();
        }
    }

    static final class SimilarProductsLayoutManager extends LinearLayoutManager {
        final ProductDetailFragment fragment;

        SimilarProductsLayoutManager(ProductDetailFragment productDetailFragment) {
            // Orientation 0 is horizontal and true reverses the layout, the same arguments as the
            // plain LinearLayoutManager in the other branch.
            super(productDetailFragment.getContext(), 0, true);
            this.fragment = productDetailFragment;
        }

        // Ignores horizontal scroll requests while the list is settling.
        @Override
        public final int scrollHorizontallyBy(int i, RecyclerView.Recycler recycler, RecyclerView.State state) {
            // State 2 is RecyclerView.SCROLL_STATE_SETTLING. Returning 0 reports that no distance
            // was scrolled.
            if (this.fragment.similarProductsList.getScrollState() == 2) {
                return 0;
            }
            return super.scrollHorizontallyBy(i, recycler, state);
        }
    }

    /**
     * Adds a similar product to the basket straight from its row, with the count the adapter
     * passes, without leaving this screen.
     */
    static final class SimilarProductCartListener implements ItemClickListener {
        final ProductDetailFragment fragment;

        SimilarProductCartListener(ProductDetailFragment productDetailFragment) {
            this.fragment = productDetailFragment;
        }

        @Override
        public final void clickAdapter(Object obj, Integer num) {
            Content contentItem = (Content) obj;
            // num is unboxed, so the adapter must pass a non-null count.
            this.fragment.mainActivity.addToBasket(contentItem, num.intValue());
        }
    }
}
