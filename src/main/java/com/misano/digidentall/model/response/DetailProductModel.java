/*
 * Adds the productDetail object to the shared success flag and message; Gson leaves it null when
 * the reply lacks that key.
 */
package com.misano.digidentall.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidentall.model.BaseResponse;

/**
 * Reply of the product detail request.
 */
public class DetailProductModel extends BaseResponse {
    @SerializedName("productDetail")
    @Expose
    private ProductDetail productDetail;

    public ProductDetail getProductDetail() {
        return productDetail;
    }
}
