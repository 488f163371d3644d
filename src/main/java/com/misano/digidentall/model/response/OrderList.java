/*
 * Holds one order summary that Gson fills from the history reply and that can be passed between
 * Android components as a Parcelable. The Parcel constructor reads id, registrationDate, count,
 * status and totalPrice in exactly the order writeToParcel writes them. Changing one side without
 * the other shifts every later value and makes the casts fail.
 */
package com.misano.digidentall.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One order in the order history.
 */
public class OrderList implements Parcelable {
    public static final Creator<OrderList> CREATOR = new Creator<OrderList>() {
        @Override
        public OrderList createFromParcel(Parcel in) {
            return new OrderList(in);
        }

        @Override
        public OrderList[] newArray(int size) {
            return new OrderList[size];
        }
    };
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * registrationDate and status stay as the server's text, with no parsing or conversion here.
     */
    @SerializedName("registrationDate")
    @Expose
    private String registrationDate;
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * A boxed Long that is null when the key is absent, so formatting or summing it needs a null
     * check.
     */
    @SerializedName("totalPrice")
    @Expose
    private Long totalPrice;

    public OrderList() {
    }

    protected OrderList(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        registrationDate = (String) in.readValue(String.class.getClassLoader());
        count = (Integer) in.readValue(Integer.class.getClassLoader());
        status = (String) in.readValue(String.class.getClassLoader());
        totalPrice = (Long) in.readValue(Long.class.getClassLoader());
    }

    public Integer getId() {
        return id;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public Integer getCount() {
        return count;
    }

    public String getStatus() {
        return status;
    }

    public Long getTotalPrice() {
        return totalPrice;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(registrationDate);
        dest.writeValue(count);
        dest.writeValue(status);
        dest.writeValue(totalPrice);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }
}
