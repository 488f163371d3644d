/*
 * Wraps a single display name, set either by Gson from the name key or directly through the
 * constructor for choices built in code.
 */
package com.misano.digidentall.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One payment/delivery choice shown at checkout.
 */
public class DeliveryTypeList {
    @SerializedName("name")
    @Expose
    private String name;

    public DeliveryTypeList(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
