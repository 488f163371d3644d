/*
 * Adds orderList to the shared reply fields; the list is null when the key is missing, so callers
 * test it before iterating.
 */
package com.misano.digidentall.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidentall.model.BaseResponse;

import java.util.List;

/**
 * The user's orders.
 */
public class HistoryOrderModel extends BaseResponse {
    @SerializedName("orderList")
    @Expose
    private List<OrderList> orderList = null;

    public List<OrderList> getOrderList() {
        return orderList;
    }
}
