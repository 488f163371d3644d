/*
 * Holds a token and an Address, which Gson serializes under the keys token and address and which
 * can be passed through a Parcel.
 */
package com.misano.digidentall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendAddressModel implements Parcelable {

    public static final Creator<SendAddressModel> CREATOR = new Creator<SendAddressModel>() {
        @Override
        public SendAddressModel createFromParcel(Parcel in) {
            return new SendAddressModel(in);
        }

        @Override
        public SendAddressModel[] newArray(int size) {
            return new SendAddressModel[size];
        }
    };
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("address")
    @Expose
    private Address address;

    protected SendAddressModel(Parcel in) {
        // Address is read before token, matching writeToParcel rather than the field declaration
        // order; the two methods must keep the same order.
        address = (Address) in.readValue(Address.class.getClassLoader());
        token = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Leaves both fields null for setters or Gson to fill.
     */
    public SendAddressModel() {
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeValue accepts only types it knows, such as Parcelable or Serializable, so
        // Address must be one of them or this call throws.
        dest.writeValue(address);
        dest.writeValue(token);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
