/*
 * Holds four text fields read by Gson from the message JSON. With no setters, the values come only
 * through Gson, and any missing key leaves its getter returning null. date is kept as the server's
 * raw text and is not parsed here.
 */
package com.misano.digidentall.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One message.
 */
public class NotificationList {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("link")
    @Expose
    private String link;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getLink() {
        return link;
    }
}
