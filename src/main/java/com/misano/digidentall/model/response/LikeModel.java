package com.misano.digidentall.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidentall.model.BaseResponse;

/**
 * Reply of the favourite toggle; liked is the new state.
 */
public class LikeModel extends BaseResponse {
    @SerializedName("liked")
    @Expose
    private Boolean liked;

    public Boolean getLiked() {
        return liked;
    }
}
