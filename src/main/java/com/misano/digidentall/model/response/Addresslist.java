/*
 * Holds one delivery address as sent by the server: ids for the address, city and state, receiver
 * and phone details, a delivery price, a token, and the city and state names. Gson maps JSON keys
 * to fields through the annotations. The Parcelable part copies every field one by one so the
 * object can be passed between Android components. The protected Parcel constructor and
 * writeToParcel must handle the same thirteen fields in the same order, or values land in the
 * wrong fields or the casts fail.
 */
package com.misano.digidentall.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Addresslist implements Parcelable, Serializable {

    /**
     * Java serialization checks this value when reading an object back, and changing it makes
     * instances serialized under the old value unreadable.
     */
    private final static long serialVersionUID = 6215048038615074947L;
    /**
     * The three ids and the delivery price are boxed Integers, so a JSON key that is absent leaves
     * them null rather than zero.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("cityId")
    private Integer cityId;
    /**
     * The JSON key and the field are both spelled statedId, while the accessors are named
     * getStateId and setStateId.
     */
    @Expose
    @SerializedName("statedId")
    private Integer statedId;
    @Expose
    @SerializedName("receiverName")
    private String receiverName;
    @Expose
    @SerializedName("postalCode")
    private String postalCode;
    @Expose
    @SerializedName("phonePreCode")
    private String phonePreCode;
    /**
     * Filled from the JSON key fullAddress, not address. Renaming the field alone keeps the
     * mapping, but changing the key string breaks it.
     */
    @Expose
    @SerializedName("fullAddress")
    private String address;
    @Expose
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @Expose
    @SerializedName("emergencyPhonenumber")
    private String emergencyPhonenumber;
    @Expose
    @SerializedName("deliveryPrice")
    private Integer deliveryPrice;
    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("cityName")
    private String cityName;

    /**
     * These accessors sit above the stateName field they use; Java allows that order inside a
     * class, so it has no effect.
     */
    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    @Expose
    @SerializedName("stateName")
    private String stateName;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * No args constructor for use in serialization
     */
    public Addresslist() {
    }


    /**
     * @return The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return The cityId
     */
    public Integer getCityId() {
        return cityId;
    }

    /**
     * @param cityId The cityId
     */
    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    /**
     * @return The statedId
     */
    public Integer getStateId() {
        return statedId;
    }

    /**
     * @param statedId The statedId
     */
    public void setStateId(Integer statedId) {
        this.statedId = statedId;
    }

    /**
     * @return The receiverName
     */
    public String getReceiverName() {
        return receiverName;
    }

    /**
     * @param receiverName The receiverName
     */
    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    /**
     * @return The postalCode
     */
    public String getPostalCode() {
        return postalCode;
    }

    /**
     * @param postalCode The postalCode
     */
    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    /**
     * @return The phonePreCode
     */
    public String getPhonePreCode() {
        return phonePreCode;
    }

    /**
     * @param phonePreCode The phonePreCode
     */
    public void setPhonePreCode(String phonePreCode) {
        this.phonePreCode = phonePreCode;
    }

    /**
     * @return The address
     */
    public String getAddress() {
        return address;
    }

    /**
     * @param address The address
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * @return The phoneNumber
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * @param phoneNumber The phoneNumber
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * @return The emergencyPhonenumber
     */
    public String getEmergencyPhonenumber() {
        return emergencyPhonenumber;
    }

    /**
     * @param emergencyPhonenumber The emergencyPhonenumber
     */
    public void setEmergencyPhonenumber(String emergencyPhonenumber) {
        this.emergencyPhonenumber = emergencyPhonenumber;
    }

    public Integer getDeliveryPrice() {
        return deliveryPrice;
    }

    public void setDeliveryPrice(Integer deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Each readValue restores the type tag that writeValue stored, so null entries survive the
     * round trip. deliveryPrice is read fourth, right after the three ids, not in declaration
     * order.
     */
    protected Addresslist(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        cityId = (Integer) in.readValue(Integer.class.getClassLoader());
        statedId = (Integer) in.readValue(Integer.class.getClassLoader());
        deliveryPrice = (Integer) in.readValue(Integer.class.getClassLoader());
        receiverName = (String) in.readValue(String.class.getClassLoader());
        postalCode = (String) in.readValue(String.class.getClassLoader());
        phonePreCode = (String) in.readValue(String.class.getClassLoader());
        address = (String) in.readValue(String.class.getClassLoader());
        phoneNumber = (String) in.readValue(String.class.getClassLoader());
        emergencyPhonenumber = (String) in.readValue(String.class.getClassLoader());
        token = (String) in.readValue(String.class.getClassLoader());
        cityName = (String) in.readValue(String.class.getClassLoader());
        stateName = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the read order in the Parcel constructor exactly: the three ids, then
        // deliveryPrice, then the nine strings.
        dest.writeValue(id);
        dest.writeValue(cityId);
        dest.writeValue(statedId);
        dest.writeValue(deliveryPrice);
        dest.writeValue(receiverName);
        dest.writeValue(postalCode);
        dest.writeValue(phonePreCode);
        dest.writeValue(address);
        dest.writeValue(phoneNumber);
        dest.writeValue(emergencyPhonenumber);
        dest.writeValue(token);
        dest.writeValue(cityName);
        dest.writeValue(stateName);
    }

    /**
     * Android finds this field by name when unparcelling, so it must stay public static final and
     * be named CREATOR, even though no code here reads it.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Addresslist> CREATOR = new Parcelable.Creator<Addresslist>() {
        @Override
        public Addresslist createFromParcel(Parcel in) {
            return new Addresslist(in);
        }

        @Override
        public Addresslist[] newArray(int size) {
            // Only allocates the array; its slots stay null until the caller fills them.
            return new Addresslist[size];
        }
    };

}
