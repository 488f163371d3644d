/*
 * Holds a request body that callers fill through the three setters before Gson writes it. With no
 * getters, the values leave the object only through serialization, and Gson by default omits any
 * field left null from the sent JSON.
 */
package com.misano.digidentall.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the order registration request.
 */
public class OrderReqModel {
    @SerializedName("addressId")
    @Expose
    private Integer addressId;
    @SerializedName("products")
    @Expose
    private List<Product> products = null;
    @SerializedName("token")
    @Expose
    private String token;

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
