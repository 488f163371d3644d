/*
 * Binds the checkout layout to SetOrderFragment's fields and wires the footer button that advances
 * the flow and submits the order. onCreateView inflates the layout unless the superclass supplies
 * one, onViewCreated fires the notifier, and onViewChanged looks up the four views, sets up the
 * pager and step indicator, and installs the click handler. A click on page 0 moves to page 1, and
 * a click on a later page sends the selected address, basket products and token, then stores the
 * returned order and opens its bank link. onDestroyView clears the view fields, so anything
 * running later finds them null.
 */
package com.misano.digidentall.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misano.digidentall.R;
import com.misano.digidentall.adapter.CheckoutPagerAdapter;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.response.OrderReqModel;
import com.misano.digidentall.model.response.OrderResModel;
import com.misano.digidentall.util.AppUtils;
import com.misano.digidentall.util.MessageUtil;
import com.misano.digidentall.util.dialog.Callback;
import com.misano.digidentall.util.dialog.DialogFactory;
import com.misano.digidentall.webservice.ApiClient;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * HasViews lets the notifier look views up through internalFindViewById, and OnViewChangedListener
 * delivers onViewChanged once the view exists.
 */
public final class SetOrderFragmentViews extends SetOrderFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The previous value is put back afterwards, so the swap holds only for the call to
        // super.onCreate.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        // Registers with the notifier just swapped in, so this fragment's onViewChanged runs when
        // viewInjector is fired in onViewCreated.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Returns null before the root view exists and after onDestroyView() clears it.
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass is kept, and the layout is inflated only when that is
        // null; attachToRoot is false because the fragment manager attaches it.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_set_order, container, false);
        }
        return this.rootView;
    }
    @Override
    public final void onDestroyView() {
        // The superclass call unregisters from EventBus first; the cleared fields then make the
        // delayed runnable from onStart fail inside its catch.
        super.onDestroyView();
        this.rootView = null;
        this.pager = null;
        this.stepView = null;
        this.txtFooter = null;
        this.footer = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the finder, so the lookups search the root
        // view just created.
        this.viewInjector.notifyViewChanged(this);
    }



    @Override
    public final void onViewChanged(HasViews finder) {
        // Each id must be in fragment_set_order, or the field stays null and the setup below
        // throws.
        this.pager = finder.internalFindViewById(R.id.pager);
        this.stepView = finder.internalFindViewById(R.id.stepView);
        this.txtFooter = finder.internalFindViewById(R.id.txtFooter);
        this.footer = finder.internalFindViewById(R.id.footer);


        {
            this.mainActivity.setToolbarTitle("ارسال سفارش");

            CheckoutPagerAdapter tabPagerAdapter = new CheckoutPagerAdapter(getChildFragmentManager());
            // An offscreen limit of 3 keeps all three pages alive, and with swiping off the page
            // changes only through the footer, onBack and the active-order jump.
            this.pager.setAdapter(tabPagerAdapter);
            this.pager.setOffscreenPageLimit(3);
            this.pager.setPagingEnabled(false);

            // One label per pager page; goToStep(1, false) shows the first step.
            stepView.setStepsNumber(3);
            List<String> d = new ArrayList<String>();


            d.add("انتخاب ادرس");
            d.add("شیوه پرداخت");
            d.add("پرداخت");


            stepView.setSteps(d);
            stepView.goToStep(1, false);


            footer.setOnClickListener(view -> {

                // Both branches first require a selected address, so nothing advances or is sent
                // without one.
                if (PreferenceHandler.getSelectedAddress() == null) {
                    MessageUtil.showMessage(getActivity(), "لطفا یک آدرس انتخاب کنید");

                    return;
                }

                // From page 0 the pager moves to 1, the indicator to step 2 and the footer label
                // to the submit text; any later page takes the else branch and submits.
                if (pager.getCurrentItem() <= 0) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1, false);

                    switch (pager.getCurrentItem()) {

                        case 1:
                            stepView.goToStep(2, true);
                            txtFooter.setText("تکمیل سفارش");
                            break;
                        case 0:
                            txtFooter.setText(getString(R.string.submit_info_basket));

                    }

                } else {
                    if (PreferenceHandler.getSelectedAddress() == null) {
                        MessageUtil.showMessage(getActivity(), "لطفا یک آدرس انتخاب کنید");
                        pager.setCurrentItem(0);

                        return;
                    }
                    // Kept in progressDialog and closed by dismissProgress at the end of either
                    // callback.
                    progressDialog = DialogFactory.showLoading(getChildFragmentManager());

                    // The request is built from stored values only: the selected address id, the
                    // basket products and the token.
                    OrderReqModel orderReqModel = new OrderReqModel();
                    orderReqModel.setAddressId(PreferenceHandler.getSelectedAddress().getId());
                    orderReqModel.setProducts(PreferenceHandler.getListProduct());

                    ApiClient apiClient = ApiClient.getInstance();
                    orderReqModel.setToken(PreferenceHandler.getToken());
                    apiClient.service
                            .registerOrder(orderReqModel)
                            .enqueue(new retrofit2.Callback<OrderResModel>() {
                                @Override
                                public void onResponse(Call<OrderResModel> call, Response<OrderResModel> response) {

                                    try {
                                        // A non-200 code or a false flag skips all of this without
                                        // a message, yet still reaches dismissProgress below; a
                                        // null body throws into the catch.
                                        if (response.code() == 200 && response.body().getIsSuccessful()) {


                                            // Matching totals go straight to payment. The page is
                                            // not advanced here, but the stored active order makes
                                            // onStart() jump to the payment page the next time it runs.
                                            if (response.body().getTotalPrice().equals(PreferenceHandler.getTotalPrice())) {

                                                // The runnable reads response.body() again when it
                                                // runs 200 ms later, after the basket has been
                                                // cleared and the order stored below.
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        AppUtils.openLink(getActivity(), response.body().getBankLink());
                                                    }
                                                }, 200);
                                                // If storing fails, the exception is printed and the
                                                // delayed link still opens.
                                                try {

                                                    PreferenceHandler.clearBasket();
                                                    PreferenceHandler.setFactor(response.body());
                                                    PreferenceHandler.setTotalPrice(response.body().getTotalPrice());
                                                    PreferenceHandler.setActiveOrder(response.body().getOrderId());

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }


                                            } else {
                                                // the server's total differs from the basket's, so ask before paying
                                                DialogFactory.showAlert(getChildFragmentManager(), "مبلغ فاکتور شما به " + AppUtils.formatNumber(response.body().getTotalPrice().intValue()) + " تومان تغییر یافته است در  صورت تمایل بر روی ادامه خرید کلیک کنید", null, new Callback() {
                                                    @Override
                                                    public void onResult(Object data) {

                                                        // The dialog's result is cast to boolean; on false
                                                        // the basket stays and nothing is stored or opened.
                                                        if ((boolean) data) {

                                                            try {


                                                                // For example, a basket total of 120000 against a
                                                                // server total of 125000 leads here. This path moves
                                                                // the view to the payment page itself and saves the
                                                                // active order last, so a failing view call skips
                                                                // that save.
                                                                PreferenceHandler.clearBasket();
                                                                PreferenceHandler.setFactor(response.body());
                                                                PreferenceHandler.setTotalPrice(response.body().getTotalPrice());


                                                                //----------------set next step--------------------
                                                                stepView.goToStep(3, true);
                                                                stepView.finishSteps();
                                                                pager.setCurrentItem(2);
                                                                footer.setVisibility(View.GONE);
                                                                PreferenceHandler.setActiveOrder(response.body().getOrderId());
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppUtils.openLink(getActivity(), response.body().getBankLink());
                                                                }
                                                            }, 200);
                                                        }
                                                    }
                                                }, "ادامه خرید");
                                            }

                                        }


                                    } catch (Exception e) {

                                        // Only a non-empty message is logged as a custom event
                                        // under the registerOrder name.
                                        if (!TextUtils.isEmpty(e.getMessage())) {

                                            AppUtils.logCustomEvent("registerOrder", e.getMessage());
                                        }

                                        // This is a nested try because response.body() may be the very
                                        // null that failed. The bank link still opens if the body
                                        // has one.
                                        try {
                                            if (!TextUtils.isEmpty(response.body().getBankLink())) {


                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        AppUtils.openLink(getActivity(), response.body().getBankLink());
                                                    }
                                                }, 200);
                                            }




                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }


                                        e.printStackTrace();

                                    }


                                    // Reached on every path, since both the success work and the
                                    // catch above finish without returning.
                                    dismissProgress();
                                }

                                @Override
                                public void onFailure(Call<OrderResModel> call, Throwable e) {

                                    // On a transport failure the dialog is closed, the error is shown and nothing
                                    // is stored.
                                    dismissProgress();
                                    MessageUtil.showMessage(getActivity(), getString(R.string.error_failur_retrofit));
                                }
                            });


                }


            });

            // From here on, back presses reach onBack in this fragment.
            mainActivity.setBackListener(this);

        }
    }
}
