package com.misano.digidentall.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Common part of the server replies. isSuccessful is a Boolean, so an absent key stays null and
 * must not be unboxed unchecked.
 */
public class BaseResponse {
    @SerializedName("isSuccessful")
    @Expose
    private Boolean isSuccessful;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getIsSuccessful() {
        return isSuccessful;
    }

    public String getMessage() {
        return message;
    }
}
