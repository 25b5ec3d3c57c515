/*
 * Holds two receipt print counts that Gson reads from or writes to JSON under the SerializedName
 * keys.
 */
package com.solmelor.order.pojo.Authorise;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaSiteSettingInfo {

    /**
     * Integer rather than int, so a key absent from the JSON leaves the field null and its getter
     * returns null.
     */
    @SerializedName("KitchenReceiptPrintCount")
    @Expose
    private Integer kitchenReceiptPrintCount;
    @SerializedName("OrderReceiptPrintCount")
    @Expose
    private Integer orderReceiptPrintCount;

    public Integer getKitchenReceiptPrintCount() {
        return kitchenReceiptPrintCount;
    }

    public void setKitchenReceiptPrintCount(Integer kitchenReceiptPrintCount) {
        this.kitchenReceiptPrintCount = kitchenReceiptPrintCount;
    }

    public Integer getOrderReceiptPrintCount() {
        return orderReceiptPrintCount;
    }

    public void setOrderReceiptPrintCount(Integer orderReceiptPrintCount) {
        this.orderReceiptPrintCount = orderReceiptPrintCount;
    }

}
