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

/**
 * Product detail screen. It loads one product by the id of the current Content, binds it, and
 * opens the basket, features, comments or similar products from it.
 */
public class ProductDetailFragment extends BaseFragment {
    TextView title;
    TextView note3;
    Button addToBasketButton;
    LinearLayout buyLayout;
    EditText quantityInput;
    ImageView favoriteIcon;
    ImageView shareIcon;
    View progressView;
    ProductDetail productDetail;
    Content content;
    String selectedCount;
    CardView featureCard;
    CardView commentCard;
    FrameLayout basketButtonContainer;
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
    TextView sectionTitle;
    TextView subTitle;
    TextView summary;
    TextView unavailableText;
    TextView originalPrice;
    TextView category;
    boolean liked = false;
    TextView discountPercentage;
    TextView price;
    private Unregistrar loader;
    private Handler handler = new Handler();

    /**
     * Any exception while changing the progress view's visibility is printed and ignored, so the
     * loader callback cannot crash the screen.
     */
    private void setProgressVisible(boolean visible) {
        try {
            if (visible) {
                progressView.setVisibility(View.VISIBLE);
            } else {
                progressView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Content comes from the "item" argument first. Saved "info" and "data" entries replace
     * productDetail and content only when they are non-null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.content = getArguments().getParcelable("item");
        }
        if (savedInstanceState != null) {
            if (savedInstanceState.getParcelable("info") != null)
                this.productDetail = savedInstanceState.getParcelable("info");
            if (savedInstanceState.getParcelable("data") != null)
                this.content = savedInstanceState.getParcelable("data");
        }
    }

    /**
     * This also runs again when a similar product is tapped. Each call re-registers the back
     * listener and sends a fresh detail request for content, so content must be non-null here.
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
        // Stays hidden until the detail response shows there are similar products.
        similarProductsLayout.setVisibility(View.GONE);
        AppUtils.tintButtonBackground(getContext().getResources(), basketButtonContainer, R.color.blue_dark_2);
        AppUtils.tintButtonBackground(getContext().getResources(), addToBasketButton, R.color.blue_dark_2);
        AppUtils.tintButtonBackground(getContext().getResources(), countSpinner, R.color.gray_app);
        AppUtils.tintButtonBackground(getContext().getResources(), quantityInput, R.color.gray_app);
        sectionTitle.setText("موارد مشابه");
        // Kept in a field so releaseLoader can release it from both onBack and onDestroyView.
        loader = KeyboardVisibilityEvent.registerEventListener(getActivity(), visible -> setProgressVisible(visible));
        // ProductDetailFragment$7 closes this dialog on success and on failure alike.
        progressDialog = DialogFactory.showLoading(getFragmentManager());
        final String id = this.content.getStringId();
        ApiClient apiClient = ApiClient.getInstance();
        HashMap<String, String> params = new HashMap<>(3);
        params.put("token", PreferenceHandler.getToken());
        params.put("productId", id);
        // ProductDetailFragment$7 handles the response: it stores productDetail, sets the title
        // and calls bindProductDetail.
        apiClient.service.getProductDetail(params).enqueue(new ProductDetailFragment$7(this));
        mainActivity.updateBasketCount();

        // This button does not add anything to the basket. It posts a BackEvent and opens the
        // basket page.
        addToBasketButton.setOnClickListener(new View.OnClickListener() {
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

    /**
     * addToBasket runs from the bounce animation's callback, not directly from the click.
     */
    final void onBasketButtonClick() {
        BounceAnimator.playBounce(basketButtonContainer, () -> addToBasket());
    }

    /**
     * The count comes from the typed field when it is visible, otherwise from selectedCount set by
     * the spinner. Empty or non-digit text, or a null selectedCount, makes Integer.valueOf throw
     * NumberFormatException.
     */
    private void addToBasket() {
        if (quantityInput.getVisibility() == View.VISIBLE) {
            if (productDetail.getBuyable()) {
                selectedCount = quantityInput.getText().toString();
                // Example: with maxOrderCount 5, typing "6" shows the limit message and nothing is
                // added.
                if (Integer.valueOf(selectedCount) > productDetail.getMaxOrderCount()) {
                    MessageUtil.showMessage(getActivity(), "شما از این محصول حد اکثر " + productDetail.getMaxOrderCount() + " می توانید بخرید");
                    return;
                }
            } else {
                MessageUtil.showMessage(getActivity(), PreferenceHandler.getConfig().getNotBuyableMessage());
                return;
            }
        }
        // In spinner mode no buyable check happens here. The spinner listener leaves selectedCount
        // unchanged for products that cannot be bought.
        PreferenceHandler.setBasket(new BasketModel(Integer.valueOf(selectedCount), productDetail, content));
        mainActivity.updateBasketCount();
        addToBasketButton.setVisibility(View.VISIBLE);
        mainActivity.showAddedToast();
    }

    final void onFeatureCardClick() {
        BounceAnimator.playBounce(featureCard, () -> showFeatures());
    }

    /**
     * The description goes under "TEXT" only when it is non-empty. The feature list always goes
     * under "item".
     */
    private void showFeatures() {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(productDetail.getDescription())) {
            bundle.putString("TEXT", productDetail.getDescription());
        }
        // The features are copied into an ArrayList because putParcelableArrayList takes only that
        // type.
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
        bundle.putInt("id", content.getId());
        mainActivity.showFragment(true, new ProductCommentsFragment(), bundle, true, 2, getString(R.string.list_comment));
    }

    /**
     * The loader is released and the back listener cleared before choosing a target. When the back
     * stack count is 1 the toolbar is reset. Otherwise a liked-list fragment found by tag is
     * reloaded; if there is none, a BackEvent is sent to the category detail.
     */
    @Override
    public void onBack() {
        super.onBack();
        releaseLoader();
        mainActivity.getSupportFragmentManager().popBackStack();
        mainActivity.setBackListener(null);
        if (mainActivity.getSupportFragmentManager().getBackStackEntryCount() == 1) {
            mainActivity.resetToolbar();
        } else {
            try {
                ConnectionListFragment fragment = (ConnectionListFragment) getFragmentManager().findFragmentByTag(getString(R.string.fragment_liked));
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
     * Called from both onBack and onDestroyView. A second release, or a loader that was never
     * created, only prints the exception.
     */
    private void releaseLoader() {
        try {
            loader.unregister();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only events addressed to "innerProduct" restore this screen's title, back listener and
     * basket count.
     */
    @Subscribe
    public void getBackEvent(BackEvent event) {
        if (event.to.equals("innerProduct")) {
            resetToProduct();
        }
    }

    public final void resetToProduct() {
        mainActivity.setToolbarTitle(content.getTitle());
        mainActivity.setBackListener(this);
        mainActivity.updateBasketCount();
    }

    /**
     * Registration is guarded because EventBus throws when the same subscriber registers twice.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseLoader();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    // Sends the like toggle to the server; the response sets the final icon.
    void toggleLike() {
        ApiClient.getInstance().toggleFavourite(String.valueOf(content.getStringId())).enqueue(new ProductDetailFragment$5(this));
    }

    // Fills the views from the loaded product detail.
    void bindProductDetail() {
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
        // liked mirrors the server state so ProductDetailFragment$4 can flip it locally.
        if (productDetail.getLiked() == false) {
            liked = false;
            favoriteIcon.setImageResource(R.drawable.ic_favorite_border);
        } else {
            liked = true;
            favoriteIcon.setImageResource(R.drawable.ic_favorite);
        }
        // Both separators are ',' and the pattern has no fraction digits. For example, 1250000
        // formats as "1,250,000".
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
        if (productDetail.getOrginalPrice() != null) {
            String p = formatter.format(productDetail.getPrice());
            price.setText(p + " " + "تومان");
            if (productDetail.getDiscountPercentage() != null) {
                discountPercentage.setVisibility(View.VISIBLE);
                discountPercentage.setText(productDetail.getDiscountPercentage() + "% " + "تخفیف");
            }
            originalPrice.setTextColor((getContext().getResources().getColor(R.color.red)));
            originalPrice.setText(formatter.format(productDetail.getOrginalPrice()));
            originalPrice.setVisibility(View.VISIBLE);
            originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (productDetail.getPrice() != null && productDetail.getPrice() != 0) {
            String p = formatter.format(productDetail.getPrice());
            price.setText(p + " " + "تومان");
        } else {
            // no price: none of the product shown before stays
            price.setText("");
        }

        final ImageSliderAdapter imageAdapter = new ImageSliderAdapter(getActivity(), productDetail.getImageList());
        imagePager.setAdapter(imageAdapter);
        imagePager.setCycle(true);
        imagePager.setBorderAnimation(true);
        imagePager.setStopScrollWhenTouch(true);
        // Slides advance every 4000 ms, wrap around, and stop while touched.
        imagePager.setInterval(4000);
        imagePager.startAutoScroll();
        // The page indicator is shown only for two or more images.
        if (productDetail.getImageList().size() > 1) {
            indicatorContainer.setVisibility(View.VISIBLE);
            pageIndicator.setViewPager(imagePager);
        } else indicatorContainer.setVisibility(View.GONE);

        imageAdapter.clickListener = new ProductDetailFragment$6(this);
        /*------similar products -------*/
        if (productDetail.getSimilarProducts() != null) {
            similarProductsLayout.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager;
            // When isSelectableAll is false, the list uses ProductDetailFragment$8, which takes no
            // scroll while the list is settling. Both branches pass the same constructor
            // arguments.
            if (!productDetail.isSelectableAll()) {
                layoutManager = new ProductDetailFragment$8(this);
            } else {
                layoutManager = new LinearLayoutManager(getContext(), 0, true);
            }
            similarProductsList.setLayoutManager(layoutManager);
            ProductRowAdapter productAdapter = new ProductRowAdapter(getActivity(), productDetail.getSimilarProducts(), similarProductsList);
            similarProductsList.setAdapter(productAdapter);
            productAdapter.cartListener = new ProductDetailFragment$9(this);
            productAdapter.clickListener = new ProductDetailFragment$10(this);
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
        // Unavailable products hide the buy layout, show the unavailable text and grey the basket
        // button. The next line sets the enabled state from availability in either case.
        if (!productDetail.getAvailable()) {
            buyLayout.setVisibility(View.GONE);
            unavailableText.setVisibility(View.VISIBLE);
            AppUtils.tintButtonBackground(getContext().getResources(), basketButtonContainer, R.color.gray_app);
            basketButtonContainer.setEnabled(false);
        } else {
            // an available product shown after an unavailable one gets its buy layout back
            buyLayout.setVisibility(View.VISIBLE);
            unavailableText.setVisibility(View.GONE);
            AppUtils.tintButtonBackground(getContext().getResources(), basketButtonContainer, R.color.blue_dark_2);
        }
        basketButtonContainer.setEnabled(productDetail.getAvailable());
        // This choice decides where addToBasket reads the count from: the spinner through
        // selectedCount, or the typed field.
        if (productDetail.getSelectable()) {
            // a typed-count product shown before leaves its field in place of the spinner
            quantityInput.setVisibility(View.GONE);
            countSpinner.setVisibility(View.VISIBLE);
            countIcon.setVisibility(View.VISIBLE);
            try {
                // Example: a max of 3 gives three entries for 1 to 3, and a default order count of
                // 2 selects index 1. A max of 0 gives an empty spinner; a negative max throws here
                // and is printed.
                String[] count = new String[productDetail.getMaxOrderCount()];
                for (int i = 0; i <= productDetail.getMaxOrderCount() - 1; i++)
                    count[i] = String.valueOf(i + 1) + " عدد";
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), R.layout.row_spn_count, count);
                dataAdapter.setDropDownViewResource(R.layout.row_spn_dropdown_count);
                countSpinner.setAdapter(dataAdapter);
                countSpinner.setOnItemSelectedListener(new ProductDetailFragment$2(this));
                countSpinner.setSelection(productDetail.getDefaultOrderCount() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            quantityInput.setVisibility(View.VISIBLE);
            countSpinner.setVisibility(View.GONE);
            countIcon.setVisibility(View.GONE);
            quantityInput.setText(String.valueOf(productDetail.getDefaultOrderCount()));
        }
/*--------------------------check basket---------------------*/
        mainActivity.updateBasketCount();
    }
}
