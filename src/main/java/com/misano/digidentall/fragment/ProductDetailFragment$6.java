package com.misano.digidentall.fragment;

import com.misano.digidentall.adapter.ItemClickListener;

/**
 * Taps on images in the slider have no effect.
 */
final class ProductDetailFragment$6 implements ItemClickListener {
    final ProductDetailFragment fragment;

    ProductDetailFragment$6(ProductDetailFragment productDetailFragment) {
        this.fragment = productDetailFragment;
    }

    @Override
    public final void clickAdapter(Object obj, Integer num) {
    }
}
