/*
 * Adds the order's Content lines to the shared reply fields; Gson leaves the list null when the
 * reply has no content key.
 */
package com.misano.digidentall.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidentall.model.BaseResponse;

import java.util.List;

/**
 * Lines of one order.
 */
public class OrderDetailModel extends BaseResponse {
    @SerializedName("content")
    @Expose
    private List<Content> content = null;

    public List<Content> getContent() {
        return content;
    }
}
