package com.misano.digidentall.fragment;

import com.misano.digidentall.adapter.ItemClickListener;
import com.misano.digidentall.model.response.Content;

/**
 * Tapping a similar product makes it the current content and reruns initViews, which reloads the
 * details. The view then scrolls back to the top.
 */
final class ProductDetailFragment$10 implements ItemClickListener {

    final ProductDetailFragment fragment;

    ProductDetailFragment$10(ProductDetailFragment productDetailFragment) {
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
