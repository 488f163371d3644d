/*
 * Holds a name-value pair that Gson fills and that can be carried through Parcels. name and value
 * are written and read back in that order, and a null in either survives the round trip because
 * writeValue stores a null marker that readValue turns back into null.
 */
package com.misano.digidentall.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product feature row: a name and its value.
 */
public class FeatureList implements Parcelable {
    /**
     * Android looks up this public static CREATOR by name to rebuild instances, and to build
     * arrays of them through newArray.
     */
    public static final Creator<FeatureList> CREATOR = new Creator<FeatureList>() {
        @Override
        public FeatureList createFromParcel(Parcel in) {
            return new FeatureList(in);
        }

        @Override
        public FeatureList[] newArray(int size) {
            return new FeatureList[size];
        }
    };
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("value")
    @Expose
    private String value;

    public FeatureList() {
    }

    protected FeatureList(Parcel in) {
        name = (String) in.readValue(String.class.getClassLoader());
        value = (String) in.readValue(String.class.getClassLoader());
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(name);
        dest.writeValue(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
