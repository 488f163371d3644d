/*
 * Shows the stored basket: bindBasket reads the items and total from PreferenceHandler, fills the
 * list through BasketAdapter and shows the formatted total. The adapter's delete and count
 * callbacks keep the total and the activity's basket count in step. checkEmptyBasket switches
 * between the list, with its header and footer, and a no-data page. EventBus delivers BackEvent
 * only between onStart and onDestroyView, and a return to the basket from home or setOrder rebinds
 * everything. onBack pops the back stack and then refreshes the first known fragment it finds by
 * tag. The view fields must be assigned before bindBasket runs.
 */
package com.misano.digidentall.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidentall.R;
import com.misano.digidentall.adapter.BasketAdapter;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.event.BackEvent;
import com.misano.digidentall.util.AppUtils;
import com.misano.digidentall.util.NoDataPage;
import com.misano.digidentall.util.RtlGridLayoutManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class BasketFragment extends BaseFragment {

    RecyclerView basketList;

    TextView totalText;

    FrameLayout footer;

    NoDataPage noData;

    CardView header;


    final void bindBasket() {
        mainActivity.setBackListener(this);
        // Any pending active order is cleared whenever the basket is bound, even when it turns out
        // to be empty.
        PreferenceHandler.setActiveOrder(null);
        try {
            if (getView() != null)
                AppUtils.hideKeyboard(getActivity(), getView());
        } catch (Exception e) {
            e.printStackTrace();
        }

        checkEmptyBasket();
        // The result of checkEmptyBasket decides the rest: the list, total and listeners are bound
        // only when the basket has items.
        if (!checkEmptyBasket()) {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setGroupingSeparator(',');
            symbols.setDecimalSeparator(',');

            // With "#,###" and ',' as the grouping separator, a total of 1234567 formats as
            // "1,234,567", and the format string then adds the currency suffix. No fraction digits
            // are kept.
            DecimalFormat formatter = new DecimalFormat("#,###", symbols);
            totalText.setText(String.format("%s تومان", formatter.format(PreferenceHandler.getBasketTotalPrice())));
            RtlGridLayoutManager layoutManager = new RtlGridLayoutManager();
            basketList.setLayoutManager(layoutManager);
            final BasketAdapter adapter = new BasketAdapter(getActivity(), PreferenceHandler.getBasket());
            basketList.setAdapter(adapter);
            // Both listeners reuse this formatter and read the total back from PreferenceHandler,
            // so the figure comes from stored data, not from the adapter.
            adapter.deleteListener = (success, index) -> onBasketItemDeleted(formatter, adapter, success, index);
            adapter.countListener = (index, count) -> onBasketCountChanged(formatter, index, count);
            footer.setOnClickListener(this::onFooterClick);
            mainActivity.setNavigationClick(this::onBackClick);
            // The chosen address and delivery type are reset each time the basket is bound.
            PreferenceHandler.setSelectedAddress(null);
            PreferenceHandler.setDeliveryType(null);
        }
    }

    /**
     * The total and badge are refreshed only when the delete succeeded. The empty check still runs
     * whenever the adapter reports zero items, whether or not it succeeded.
     */
    private void onBasketItemDeleted(DecimalFormat formatter, BasketAdapter adapter, Boolean success, Integer index) {
        if (success) {
            mainActivity.updateBasketCount();
            totalText.setText(String.format("%s تومان", formatter.format(PreferenceHandler.getBasketTotalPrice())));
        }

        if (adapter.getItemCount() == 0)
            checkEmptyBasket();
    }

    private void onBasketCountChanged(DecimalFormat formatter, Integer index, Integer count) {
        mainActivity.updateBasketCount();
        // The total is re-read from PreferenceHandler.getBasketTotalPrice(); index and count are not used.
        totalText.setText(String.format("%s تومان", formatter.format(PreferenceHandler.getBasketTotalPrice())));
    }

    private void onFooterClick(View view) {
        mainActivity.openOrders();
    }

    private void onBackClick(View view) {
        onBack();
    }

    @org.greenrobot.eventbus.Subscribe
    public void getBackEvent(BackEvent event) {
        // Acts only when the event targets "basket" and comes from "home" or "setOrder". It
        // restores the toolbar title and back listener, then rebinds the whole basket.
        if (event.to.equals("basket")) {
            if (event.from.equals("home") || event.from.equals("setOrder")) {
                mainActivity.setBackListener(this);
                mainActivity.setToolbarTitle(getString(R.string.basket));
                mainActivity.updateBasketCount();
                PreferenceHandler.setSelectedAddress(null);
                PreferenceHandler.setDeliveryType(null);
                bindBasket();
            }

        }
    }

    /**
     * Empty means no stored basket or a count of zero. An empty basket hides header and footer;
     * once items return they are shown again.
     */
    private boolean checkEmptyBasket() {
        if (!(PreferenceHandler.getBasket() == null || PreferenceHandler.getBasketCount() == 0)) {
            noData.setVisibility(View.GONE);
            header.setVisibility(View.VISIBLE);
            footer.setVisibility(View.VISIBLE);
            return false;
        }

        noData.setVisibility(View.VISIBLE);
        header.setVisibility(View.GONE);
        footer.setVisibility(View.GONE);
        // The no-data page's button leads back through onBack, the same path as the toolbar's back
        // action.
        noData.setButtonText("ثبت سفارش");
        noData.setText("سبد خرید شما خالی است");
        noData.setOnButtonClickListener(this::onBack);
        return true;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Checked so repeated onStart calls do not repeat the bus call; onDestroyView reverses it
        // under the opposite check, and getBackEvent receives events only in between.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBack() {
        super.onBack();
        // Any exception in the lookups or pops, for example getFragmentManager returning null once
        // the fragment is detached, is caught and printed, so back does nothing visible.
        try {
            // When the back stack holds one entry, the toolbar is reset and no other fragment is
            // looked up.
            if (getFragmentManager().getBackStackEntryCount() == 1) {
                mainActivity.resetToolbar();
                mainActivity.setBackListener(null);
                mainActivity.getSupportFragmentManager().popBackStack();
                return;
            }
            // The tags are tried in a fixed order: product detail, category detail, favourites,
            // category. The first one found wins; its fragment is refreshed after the basket entry
            // is popped.
            final ProductDetailFragmentImpl productFragment = (ProductDetailFragmentImpl) getFragmentManager()
                    .findFragmentByTag(getString(R.string.inner_product_fragment));
            if (productFragment != null) {
                mainActivity.setBackListener(null);
                mainActivity.getSupportFragmentManager().popBackStack();
                productFragment.resetToProduct();
                return;
            }
            final CategoryDetailFragmentImpl categoryDetailFragment = (CategoryDetailFragmentImpl) getFragmentManager()
                    .findFragmentByTag(getString(R.string.detail_category_fragment));
            if (categoryDetailFragment != null) {
                mainActivity.setBackListener(null);
                mainActivity.getSupportFragmentManager().popBackStack();
                categoryDetailFragment.init();
                return;
            }

            final FavouriteListFragmentImpl favouriteListFragment = (FavouriteListFragmentImpl) getFragmentManager()
                    .findFragmentByTag(getString(R.string.fragment_liked));
            if (favouriteListFragment != null) {
                mainActivity.setBackListener(null);
                mainActivity.getSupportFragmentManager().popBackStack();
                favouriteListFragment.reload();
                return;
            }
            final CategoryFragment categoryFragment = (CategoryFragment) getFragmentManager()
                    .findFragmentByTag(getString(R.string.category_fragment));
            if (categoryFragment != null) {
                mainActivity.setBackListener(null);
                mainActivity.getSupportFragmentManager().popBackStack();
                categoryFragment.openCategories();
                return;
            }

            // No known fragment was found, so the toolbar is reset and only the basket entry is
            // popped.
            mainActivity.resetToolbar();
            mainActivity.setBackListener(null);
            mainActivity.getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
