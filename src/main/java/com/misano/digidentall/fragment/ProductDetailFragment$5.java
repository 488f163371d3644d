package com.misano.digidentall.fragment;

import com.misano.digidentall.R;
import com.misano.digidentall.model.response.LikeModel;
import com.misano.digidentall.util.MessageUtil;

final class ProductDetailFragment$5 implements e.d_2<LikeModel> {
    final ProductDetailFragment fragment;

    /**
     * Failures are ignored, so the local flip from ProductDetailFragment$4 stays on screen.
     */
    @Override
    public final void a(Throwable th) {
    }

    ProductDetailFragment$5(ProductDetailFragment productDetailFragment) {
        this.fragment = productDetailFragment;
    }

    /**
     * On HTTP 200 with success, the icon follows the server's liked flag. An unsuccessful reply
     * shows the server message, and other codes leave the icon as it is. Exceptions are printed.
     */
    @Override
    public final void a(e.r<LikeModel> apiResponse) {
        try {
            if (apiResponse.a.code() == 200) {
                if (apiResponse.b.getIsSuccessful()) {
                    if (apiResponse.b.getLiked()) {
                        this.fragment.favoriteIcon.setImageResource(R.drawable.ic_favorite);
                    } else {
                        this.fragment.favoriteIcon.setImageResource(R.drawable.ic_favorite_border);
                    }
                } else {
                    MessageUtil.show(this.fragment.m(), apiResponse.b.getMessage());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
