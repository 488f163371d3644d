package com.misano.digidentall.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidentall.model.response.Content;

import java.util.List;

/**
 * Products of one category (or the favourites list) with an optional title.
 */
public class CategoryProductModel extends BaseResponse {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("content")
    @Expose
    private List<Content> content = null;

    public String getTitle() {
        return title;
    }

    public List<Content> getContent() {
        return content;
    }
}
