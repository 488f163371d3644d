/*
 * Handles a tap on a favourite product's add-to-basket button by bouncing the tapped view and then
 * running ProductAddToBasketRunnable. That runnable reads the adapter, the bind-time position and
 * the row holder kept here.
 */
package com.misano.digidentall.adapter;

import android.view.View;

import com.misano.digidentall.util.BounceAnimator;

final class ProductCountClickListener implements View.OnClickListener {
    final FavouriteProductAdapter adapter;
    final int position;
    final FavouriteProductAdapter.ProductViewHolder holder;

    ProductCountClickListener(FavouriteProductAdapter adapter, int position, FavouriteProductAdapter.ProductViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        BounceAnimator.playBounce(view, new ProductAddToBasketRunnable(this));
    }
}
