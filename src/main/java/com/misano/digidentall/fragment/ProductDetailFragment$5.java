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
     * Failures are ignored, so the local flip from ProductDetailFragment$4 stays on screen.
     */
    @Override
    public final void onFailure(Call<LikeModel> call, Throwable th) {
    }

    ProductDetailFragment$5(ProductDetailFragment productDetailFragment) {
        this.fragment = productDetailFragment;
    }

    /**
     * On HTTP 200 with success, the icon follows the server's liked flag. An unsuccessful reply
     * shows the server message, and other codes leave the icon as it is. Exceptions are printed.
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
                    MessageUtil.showMessage(this.fragment.getActivity(), apiResponse.body().getMessage());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
