/*
 * An id, name and image-path record that Gson fills from the JSON keys id, name and imagePath. It
 * can be passed between Android components as a Parcelable or stored through Java serialization,
 * and PreferenceHandler caches lists of it for states and categories.
 */
package com.misano.digidentall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PublicModel implements Parcelable, Serializable {
    public static final Creator<PublicModel> CREATOR = new Creator<PublicModel>() {
        @Override
        public PublicModel createFromParcel(Parcel in) {
            return new PublicModel(in);
        }

        @Override
        public PublicModel[] newArray(int size) {
            return new PublicModel[size];
        }
    };
    /**
     * A fixed value, so instances serialized earlier still deserialize as long as later field
     * changes stay compatible.
     */
    private final static long serialVersionUID = -1859793763660754630L;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("imagePath")
    @Expose
    private String imagePath;


    /**
     * Leaves imagePath null.
     */
    public PublicModel(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    protected PublicModel(Parcel in) {
        // Reads in the same order writeToParcel writes: id, name, then imagePath. Reordering
        // either side assigns values to the wrong fields.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        imagePath = (String) in.readValue(String.class.getClassLoader());

    }

    public PublicModel() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String api) {
        this.imagePath = api;
    }

    public void setName(String name) {
        this.name = name;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null fields survive the round trip.
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(imagePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
