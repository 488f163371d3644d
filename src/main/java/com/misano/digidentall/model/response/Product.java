package com.misano.digidentall.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One basket line as sent in the order registration request.
 */
public class Product {
    @SerializedName("productId")
    @Expose
    private Integer productId;
    @SerializedName("count")
    @Expose
    private Integer count;

    public Product(Integer productId, Integer count) {
        this.productId = productId;
        this.count = count;
    }
}
