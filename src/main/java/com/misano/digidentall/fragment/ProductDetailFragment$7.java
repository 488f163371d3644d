package com.misano.digidentall.fragment;

import com.misano.digidentall.model.response.DetailProductModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class ProductDetailFragment$7 implements Callback<DetailProductModel> {
    final ProductDetailFragment fragment;

    /**
     * On failure only the progress dialog is closed; productDetail and the views stay as they
     * were.
     */
    @Override
    public final void onFailure(Call<DetailProductModel> call, Throwable th) {
        this.fragment.dismissProgress();
    }

    ProductDetailFragment$7(ProductDetailFragment productDetailFragment) {
        this.fragment = productDetailFragment;
    }

    /**
     * Non-200 or unsuccessful replies leave the views unbound. Exceptions during binding are
     * printed, and the progress dialog is still dismissed afterwards.
     */
    @Override
    public final void onResponse(Call<DetailProductModel> call, Response<DetailProductModel> apiResponse) {
        try {
            if (apiResponse.code() == 200 && apiResponse.body().getIsSuccessful()) {
                this.fragment.productDetail = apiResponse.body().getProductDetail();
                this.fragment.mainActivity.setToolbarTitle(this.fragment.productDetail.getTitle());
                this.fragment.bindProductDetail();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.fragment.dismissProgress();
    }
}
