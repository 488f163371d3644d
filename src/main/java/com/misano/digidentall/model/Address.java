/*
 * Holds an address as Gson-mapped fields, each tagged with its JSON key and @Expose so a Gson that
 * requires @Expose still includes it. Only cityId can be read back here; the other values leave
 * the object only through serialization, and Gson by default omits any field left null.
 */
package com.misano.digidentall.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Address sent inside SendAddressModel. Serializable so that SendAddressModel can write it with
 * Parcel.writeValue.
 */
public class Address implements Serializable {
    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("fullAddress")
    @Expose
    private String fullAddress;
    @SerializedName("postalCode")
    @Expose
    private String postalCode;
    @SerializedName("cityId")
    @Expose
    private Long cityId;

    public void setId(Long id) {
        this.id = id;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }
}
