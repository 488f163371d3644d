/*
 * Adds notificationList to the shared success flag and message; Gson leaves it null rather than
 * empty when the key is absent.
 */
package com.misano.digidentall.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidentall.model.BaseResponse;

import java.util.List;

/**
 * The user's messages.
 */
public class NotificationModel extends BaseResponse {
    @SerializedName("notificationList")
    @Expose
    private List<NotificationList> notificationList = null;

    public List<NotificationList> getNotificationList() {
        return notificationList;
    }
}
