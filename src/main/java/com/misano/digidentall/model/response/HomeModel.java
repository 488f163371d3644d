package com.misano.digidentall.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidentall.model.BaseResponse;

import java.util.List;

/**
 * Home page sections. The caller sorts data in place.
 */
public class HomeModel extends BaseResponse {
    @SerializedName("data")
    @Expose
    private List<DataContent> data = null;

    public List<DataContent> getData() {
        return data;
    }
}
