package com.misano.digidentall.fragment;

import android.text.TextUtils;

import com.misano.digidentall.util.AppUtils;

/**
 * Shares the product's share link only when it is non-empty. Otherwise nothing happens.
 */
final class ProductDetailFragment$3 implements Runnable {
    final ProductDetailFragment fragment;

    ProductDetailFragment$3(ProductDetailFragment productDetailFragment) {
        this.fragment = productDetailFragment;
    }

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(this.fragment.productDetail.getShareLink())) {
            AppUtils.shareText(this.fragment.getActivity(), this.fragment.productDetail.getShareLink());
        }
    }
}
