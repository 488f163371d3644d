package com.misano.digidentall.fragment;

import com.misano.digidentall.R;
import com.misano.digidentall.model.response.LikeModel;
import com.misano.digidentall.util.MessageUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class ProductDetailFragment$5 implements Callback<LikeModel> {
    final ProductDetailFragment fragment;

    /**
     * A failure undoes the local flip from ProductDetailFragment$4.
     */
    @Override
    public final void onFailure(Call<LikeModel> call, Throwable th) {
        if (this.fragment.favoriteIcon != null)
            undoFlip();
    }

    private void undoFlip() {
        this.fragment.liked = !this.fragment.liked;
        this.fragment.favoriteIcon.setImageResource(this.fragment.liked ? R.drawable.ic_favorite : R.drawable.ic_favorite_border);
    }

    ProductDetailFragment$5(ProductDetailFragment productDetailFragment) {
        this.fragment = productDetailFragment;
    }

    /**
     * On HTTP 200 with success, the icon follows the server's liked flag. An unsuccessful reply
     * shows the server message, and other codes leave the icon as it is. Exceptions are printed.
     * An unsuccessful reply also undoes the local flip from ProductDetailFragment$4.
     */
    @Override
    public final void onResponse(Call<LikeModel> call, Response<LikeModel> apiResponse) {
        try {
            if (apiResponse.code() == 200) {
                if (apiResponse.body().getIsSuccessful()) {
                    if (apiResponse.body().getLiked()) {
                        this.fragment.favoriteIcon.setImageResource(R.drawable.ic_favorite);
                    } else {
                        this.fragment.favoriteIcon.setImageResource(R.drawable.ic_favorite_border);
                    }
                } else {
                    undoFlip();
                    MessageUtil.showMessage(this.fragment.getActivity(), apiResponse.body().getMessage());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
