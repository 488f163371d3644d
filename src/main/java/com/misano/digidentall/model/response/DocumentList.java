package com.misano.digidentall.model.response;

import android.net.Uri;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One user document. uri is the locally picked file; it is transient because Gson (Retrofit and
 * the PreferenceHandler store) cannot rebuild an android.net.Uri.
 */
public class DocumentList {
    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("imagePath")
    @Expose
    private String imagePath;
    @SerializedName("fileType")
    @Expose
    private Integer fileType;
    @SerializedName("status")
    @Expose
    private Integer status;
    private transient Uri uri;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Integer getFileType() {
        return fileType;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
