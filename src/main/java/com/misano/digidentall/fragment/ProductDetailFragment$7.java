package com.misano.digidentall.fragment;

import com.misano.digidentall.model.response.DetailProductModel;

final class ProductDetailFragment$7 implements e.d_2<DetailProductModel> {
    final ProductDetailFragment fragment;

    /**
     * On failure only the progress dialog is closed; productDetail and the views stay as they
     * were.
     */
    @Override
    public final void a(Throwable th) {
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
    public final void a(e.r<DetailProductModel> apiResponse) {
        try {
            if (apiResponse.a.code() == 200 && apiResponse.b.getIsSuccessful()) {
                this.fragment.productDetail = apiResponse.b.getProductDetail();
                this.fragment.mainActivity.setToolbarTitle(this.fragment.productDetail.getTitle());
                this.fragment.bindProductDetail();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.fragment.dismissProgress();
    }
}
