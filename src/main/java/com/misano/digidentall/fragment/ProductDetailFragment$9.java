package com.misano.digidentall.fragment;

import com.misano.digidentall.adapter.ItemClickListener;
import com.misano.digidentall.model.response.Content;

/**
 * The cart action on a similar product adds it directly with the adapter's count, without leaving
 * this screen.
 */
final class ProductDetailFragment$9 implements ItemClickListener {
    final ProductDetailFragment fragment;

    ProductDetailFragment$9(ProductDetailFragment productDetailFragment) {
        this.fragment = productDetailFragment;
    }

    @Override
    public final void clickAdapter(Object obj, Integer num) {
        Content contentItem = (Content) obj;
        this.fragment.mainActivity.addToBasket(contentItem, num.intValue());
    }
}
