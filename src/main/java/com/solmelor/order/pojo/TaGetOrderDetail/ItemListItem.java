/*
 * A read-only holder that Gson fills from the order detail. ReceiptPrinter puts Quantity and name
 * on one row and adds SubTotal to the total.
 */
package com.solmelor.order.pojo.TaGetOrderDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One order line. SubTotal is the line's price, extras included.
 */
public class ItemListItem {

    @SerializedName("FoodItemName")
    @Expose
    private String foodItemName;
    @SerializedName("Quantity")
    @Expose
    private int quantity;
    @SerializedName("SubTotal")
    @Expose
    private double subTotal;
    /**
     * Null when the JSON has no ExtraOptionList, and ReceiptPrinter checks for that before listing
     * extras.
     */
    @SerializedName("ExtraOptionList")
    @Expose
    private List<ExtraOptionListItem> extraOptionList;

    public String getFoodItemName() {
        return foodItemName;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public List<ExtraOptionListItem> getExtraOptionList() {
        return extraOptionList;
    }
}
