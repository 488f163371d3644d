/*
 * Holds two flags and a list of download links that Gson maps from the keys isUpdated, isForce and
 * downloadLinks, and lets them pass between components as a Parcel. Because the flags are boxed, a
 * key absent from the JSON leaves its flag null. The list stays null until Gson or the setter
 * fills it.
 */
package com.misano.digidentall.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UpdateRes implements Parcelable {
    public final static Creator<UpdateRes> CREATOR = new Creator<UpdateRes>() {
        @Override
        public UpdateRes createFromParcel(Parcel in) {
            return new UpdateRes(in);
        }

        @Override
        public UpdateRes[] newArray(int size) {
            return new UpdateRes[size];
        }
    };

    public UpdateRes() {
    }

    /**
     * Reads in the same order writeToParcel writes: updated, then forced, then the list.
     */
    protected UpdateRes(Parcel in) {
        updated = (Boolean) in.readValue(Boolean.class.getClassLoader());
        forced = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // readList fills an existing list, so it must not be null here
        downloadLinks = new ArrayList<>();
        // Each element is rebuilt with DownloadLink's class loader. A list written as null comes
        // back empty rather than null, because readList only adds to the list created above.
        in.readList(downloadLinks, DownloadLink.class.getClassLoader());
    }

    @SerializedName("isUpdated")
    @Expose
    private Boolean updated;

    @SerializedName("isForce")
    @Expose
    private Boolean forced;

    @SerializedName("downloadLinks")
    @Expose
    private List<DownloadLink> downloadLinks = null;

    /**
     * @return The updated
     */
    public Boolean getIsUpdated() {
        return updated;
    }

    /**
     * @param updated The isUpdated
     */
    public void setIsUpdated(Boolean updated) {
        this.updated = updated;
    }

    /**
     * @return The forced
     */
    public Boolean getIsForce() {
        return forced;
    }

    /**
     * @param forced The isForce
     */
    public void setIsForce(Boolean forced) {
        this.forced = forced;
    }

    /**
     * @return The downloadLinks
     */
    public List<DownloadLink> getDownloadLinks() {
        return downloadLinks;
    }

    /**
     * @param downloadLinks The downloadLinks
     */
    public void setDownloadLinks(List<DownloadLink> downloadLinks) {
        this.downloadLinks = downloadLinks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(updated);
        dest.writeValue(forced);
        // writeList stores each element through writeValue, so every DownloadLink must be a type
        // that Parcel can write.
        dest.writeList(downloadLinks);
    }
}
