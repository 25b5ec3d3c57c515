package com.solmelor.order.pojo.TaGetDataChanges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmelor.order.pojo.TaOrderList.RestOrderInfo;

import java.util.List;

/**
 * GetDataChanges result: the server's clock as "yyyy-MM-dd HH:mm:ss" and the orders changed after
 * the LastChangeDate that was sent.
 */
public class ResultInfo {

    @SerializedName("ServerDateTime")
    @Expose
    private String serverDateTime;
    @SerializedName("OrderList")
    @Expose
    private List<RestOrderInfo> orderList;

    public String getServerDateTime() {
        return serverDateTime;
    }

    public List<RestOrderInfo> getOrderList() {
        return orderList;
    }
}
