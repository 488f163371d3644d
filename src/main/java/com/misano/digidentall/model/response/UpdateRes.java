package com.misano.digidentall.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the isUpdated and isForce flags and the download links from JSON. Unlike ProfileModel, it
 * is Parcelable only, not Serializable.
 */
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

    protected UpdateRes(Parcel in) {
        // Both Boolean fields may come back null, so check them before unboxing.
        _updated = (Boolean) in.readValue(Boolean.class.getClassLoader());
        _forced = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // readList fills an existing list, so it must not be null here
        _downloadLinks = new ArrayList<>();
        in.readList(_downloadLinks, DownloadLink.class.getClassLoader());
    }

    @SerializedName("isUpdated")
    @Expose
    private Boolean _updated;

    @SerializedName("isForce")
    @Expose
    private Boolean _forced;

    /**
     * This stays null when the JSON has no downloadLinks key. After a Parcel round trip it is
     * never null.
     */
    @SerializedName("downloadLinks")
    @Expose
    private List<DownloadLink> _downloadLinks = null;

    /**
     * @return The updated
     */
    public Boolean getIsUpdated() {
        return _updated;
    }

    /**
     * @param updated The isUpdated
     */
    public void setIsUpdated(Boolean updated) {
        this._updated = updated;
    }

    /**
     * @return The forced
     */
    public Boolean getIsForce() {
        return _forced;
    }

    /**
     * @param forced The isForce
     */
    public void setIsForce(Boolean forced) {
        this._forced = forced;
    }

    /**
     * @return The downloadLinks
     */
    public List<DownloadLink> getDownloadLinks() {
        return _downloadLinks;
    }

    /**
     * @param downloadLinks The downloadLinks
     */
    public void setDownloadLinks(List<DownloadLink> downloadLinks) {
        this._downloadLinks = downloadLinks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(_updated);
        dest.writeValue(_forced);
        // A null list is written as a null marker that readList skips, so it comes back as an
        // empty list.
        dest.writeList(_downloadLinks);
    }
}
