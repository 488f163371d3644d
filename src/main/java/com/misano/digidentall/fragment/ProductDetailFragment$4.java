package com.misano.digidentall.fragment;

import com.misano.digidentall.R;

final class ProductDetailFragment$4 implements Runnable {
    final ProductDetailFragment fragment;

    ProductDetailFragment$4(ProductDetailFragment productDetailFragment) {
        this.fragment = productDetailFragment;
    }

    /**
     * The icon and liked flip at once, before the server answers. ProductDetailFragment$5 then
     * sets the icon from the server's reply.
     */
    @Override
    public final void run() {
        if (this.fragment.liked) {
            this.fragment.liked = false;
            this.fragment.favoriteIcon.setImageResource(R.drawable.ic_favorite_border);
        } else {
            this.fragment.liked = true;
            this.fragment.favoriteIcon.setImageResource(R.drawable.ic_favorite);
        }
        this.fragment.toggleLike();
    }
}
