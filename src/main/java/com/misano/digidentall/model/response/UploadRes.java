/*
 * Holds an image path, a success flag, a message and an error code that Gson parses from JSON, and
 * lets them pass between components as a Parcel. Both parcel methods use the same order:
 * imagePath, isSuccessful, message, errorCode.
 */
package com.misano.digidentall.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadRes implements Parcelable {
    public final static Creator<UploadRes> CREATOR = new Creator<UploadRes>() {
        @Override
        public UploadRes createFromParcel(Parcel in) {
            return new UploadRes(in);
        }

        @Override
        public UploadRes[] newArray(int size) {
            return new UploadRes[size];
        }
    };

    protected UploadRes(Parcel in) {
        imagePath = (String) in.readValue(Object.class.getClassLoader());
        isSuccessful = (Boolean) in.readValue(Boolean.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
        // There is no cast here, so errorCode comes back as whatever runtime type writeValue
        // stored. It survives the parcel only if that type is one Parcel can write, such as a
        // String, a Double or a Map.
        errorCode = in.readValue(Object.class.getClassLoader());
    }

    public UploadRes() {
    }
    @SerializedName("imagePath")
    @Expose
    private String imagePath;

    @SerializedName("isSuccessful")
    @Expose
    private Boolean isSuccessful;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Declared as Object, so Gson keeps the JSON value in a generic form: a number becomes a
     * Double, a string a String, an object a map, and null stays null. For example, 404 in the
     * JSON arrives as 404.0.
     */
    @SerializedName("errorCode")
    @Expose
    private Object errorCode;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Boolean getIsSuccessful() {
        return isSuccessful;
    }

    public void setIsSuccessful(Boolean isSuccessful) {
        this.isSuccessful = isSuccessful;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Object errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(imagePath);
        dest.writeValue(isSuccessful);
        dest.writeValue(message);
        dest.writeValue(errorCode);
    }
}
