/*
 * Pairs a quantity with the product it refers to, and Gson reads and writes all three fields under
 * their @SerializedName keys. The no-args constructor lets Gson rebuild a stored line, while the
 * three-argument constructor builds one in code.
 */
package com.misano.digidentall.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidentall.model.response.Content;
import com.misano.digidentall.model.response.ProductDetail;

/**
 * One basket line, stored locally through PreferenceHandler. productDetail may be null.
 */
public class BasketModel {
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("productDetail")
    @Expose
    private ProductDetail productDetail;
    @SerializedName("dataProduct")
    @Expose
    private Content dataProduct;

    /**
     * No args constructor for use in serialization
     */
    public BasketModel() {
    }

    public BasketModel(Integer count, ProductDetail productDetail, Content dataProduct) {
        this.count = count;
        this.productDetail = productDetail;
        this.dataProduct = dataProduct;
    }

    public Integer getCount() {
        return count;
    }

    /**
     * count is a boxed Integer that stays null after the no-args constructor unless the JSON sets
     * it, so a caller that unboxes getCount must rule out null first.
     */
    public void setCount(Integer count) {
        this.count = count;
    }

    public Content getDataProduct() {
        return dataProduct;
    }
}
