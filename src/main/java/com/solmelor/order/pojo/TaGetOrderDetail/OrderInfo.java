/*
 * The order detail that ReceiptPrinter turns into receipts. OrderCode, OrderDate and
 * DeliveryTypeName head each receipt, and ItemList gives its rows.
 */
package com.solmelor.order.pojo.TaGetOrderDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One order with its lines. OrderDate is "yyyy-MM-dd"; the codes follow ChangeBookingStatusDialog's
 * TaOrderStatusEnum and TaDeliveryTypeEnum.
 */
public class OrderInfo {

    @SerializedName("OrderCode")
    @Expose
    private int orderCode;
    @SerializedName("OrderDate")
    @Expose
    private String orderDate;
    @SerializedName("OrderStatusCode")
    @Expose
    private int orderStatusCode;
    @SerializedName("DeliveryTypeCode")
    @Expose
    private int deliveryTypeCode;
    @SerializedName("DeliveryTypeName")
    @Expose
    private String deliveryTypeName;
    @SerializedName("ItemList")
    @Expose
    private List<ItemListItem> itemList;

    public int getOrderCode() {
        return orderCode;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public int getOrderStatusCode() {
        return orderStatusCode;
    }

    /**
     * The only setter, so a held detail can take a new status while every other field keeps what
     * Gson read.
     */
    public void setOrderStatusCode(int orderStatusCode) {
        this.orderStatusCode = orderStatusCode;
    }

    public int getDeliveryTypeCode() {
        return deliveryTypeCode;
    }

    public String getDeliveryTypeName() {
        return deliveryTypeName;
    }

    /**
     * ReceiptPrinter loops over this list without a null check, so an order needs an ItemList
     * before it can be printed.
     */
    public List<ItemListItem> getItemList() {
        return itemList;
    }
}
