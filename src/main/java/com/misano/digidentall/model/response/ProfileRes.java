/*
 * Wraps a profile and a token, on top of what BaseResponse defines, and carries them as a Parcel
 * or through Java serialization. Both parcel methods handle the profile first and the token
 * second.
 */
package com.misano.digidentall.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidentall.model.BaseResponse;

import java.io.Serializable;

public class ProfileRes extends BaseResponse implements Parcelable, Serializable {
    private final static long serialVersionUID = -4338816093577976550L;
    public static final Creator<ProfileRes> CREATOR = new Creator<ProfileRes>() {
        @Override
        public ProfileRes createFromParcel(Parcel in) {
            return new ProfileRes(in);
        }

        @Override
        public ProfileRes[] newArray(int size) {
            return new ProfileRes[size];
        }
    };

    protected ProfileRes(Parcel in) {
        // writeValue stores a Parcelable together with its class name, so readValue rebuilds the
        // nested profile through ProfileModel's CREATOR. Only these two fields go into the parcel;
        // nothing from BaseResponse is written or read here.
        profile = (ProfileModel) in.readValue(ProfileModel.class.getClassLoader());
        token = (String) in.readValue(String.class.getClassLoader());
    }

    public ProfileRes() {
    }
    @SerializedName("profile")
    @Expose
    private ProfileModel profile = null;
    @SerializedName("token")
    @Expose
    private String token;


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ProfileModel getProfile() {
        return profile;
    }

    public void setProfile(ProfileModel profile) {
        this.profile = profile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(profile);
        dest.writeValue(token);
    }
}
