/*
 * One row of the diary that Gson fills. GlobalCache finds rows by OrderCode and sorts them into
 * lists by OrderStatusCode. The sync service checks OrderDateTime against the server's clock to
 * decide whether a new order is recent.
 */
package com.solmelor.order.pojo.TaOrderList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One order of the day's list, as the diary shows it. OrderDateTime is "yyyy-MM-dd HH:mm:ss".
 */
public class RestOrderInfo {

    /**
     * Lookups match on this code, so two copies of the same code in a list are both found and
     * updated.
     */
    @SerializedName("OrderCode")
    @Expose
    private int orderCode;
    @SerializedName("OrderStatusCode")
    @Expose
    private int orderStatusCode;
    @SerializedName("OrderDateTime")
    @Expose
    private String orderDateTime;
    @SerializedName("OrderTime")
    @Expose
    private int orderTime;
    @SerializedName("DeliveryTypeName")
    @Expose
    private String deliveryTypeName;
    @SerializedName("CustomerName")
    @Expose
    private String customerName;

    public int getOrderCode() {
        return orderCode;
    }

    public int getOrderStatusCode() {
        return orderStatusCode;
    }

    /**
     * Only the status and OrderTime can change after loading. The other fields keep what Gson
     * read.
     */
    public void setOrderStatusCode(int orderStatusCode) {
        this.orderStatusCode = orderStatusCode;
    }

    public String getOrderDateTime() {
        return orderDateTime;
    }

    public void setOrderTime(int orderTime) {
        this.orderTime = orderTime;
    }

    public String getDeliveryTypeName() {
        return deliveryTypeName;
    }

    public String getCustomerName() {
        return customerName;
    }
}
