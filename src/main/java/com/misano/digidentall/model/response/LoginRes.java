package com.misano.digidentall.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidentall.model.BaseResponse;

/**
 * Reply of the login request; token is used by the activation code step.
 */
public class LoginRes extends BaseResponse {
    @SerializedName("token")
    @Expose
    private String token;

    public String getToken() {
        return token;
    }
}
