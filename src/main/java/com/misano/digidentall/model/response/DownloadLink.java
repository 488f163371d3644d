/*
 * Holds one download route that Gson reads and that passes between components as a Parcelable. The
 * Parcel constructor reads linkReference then link, in the order writeToParcel writes them, so
 * both sides must change together. Either value may be null and survives the Parcel trip as null.
 */
package com.misano.digidentall.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One update download route. linkReference 0 is the direct download, 1 and 2 are store pages.
 */
public class DownloadLink implements Parcelable {
    public static final Creator<DownloadLink> CREATOR = new Creator<DownloadLink>() {
        @Override
        public DownloadLink createFromParcel(Parcel in) {
            return new DownloadLink(in);
        }

        @Override
        public DownloadLink[] newArray(int size) {
            return new DownloadLink[size];
        }
    };
    @SerializedName("linkReference")
    @Expose
    private Long linkReference;
    @SerializedName("link")
    @Expose
    private String link;

    public DownloadLink() {
    }

    protected DownloadLink(Parcel in) {
        linkReference = (Long) in.readValue(Long.class.getClassLoader());
        link = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Returns null when the key was absent, so unboxing it to compare with 0, 1 or 2 needs a null
     * check first.
     */
    public Long getLinkReference() {
        return linkReference;
    }

    public String getLink() {
        return link;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(linkReference);
        dest.writeValue(link);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
