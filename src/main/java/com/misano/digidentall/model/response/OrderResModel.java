/*
 * Holds the server's reply to an order registration, filled by Gson from the totalPrice, orderId
 * and bankLink keys; all three fields are boxed, so a key missing from the reply reads back as
 * null.
 */
package com.misano.digidentall.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidentall.model.BaseResponse;

/**
 * Reply of the order registration, also stored through PreferenceHandler.setFactor.
 */
public class OrderResModel extends BaseResponse {
    @SerializedName("totalPrice")
    @Expose
    private Long totalPrice;
    @SerializedName("orderId")
    @Expose
    private Integer orderId;
    @SerializedName("bankLink")
    @Expose
    private String bankLink;

    public Long getTotalPrice() {
        return totalPrice;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public String getBankLink() {
        return bankLink;
    }
}
