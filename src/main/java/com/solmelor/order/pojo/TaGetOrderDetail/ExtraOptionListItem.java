/*
 * A read-only holder that Gson fills from the order detail. ReceiptPrinter prints each option
 * under its line with UnitPrice, but adds none of them to the total.
 */
package com.solmelor.order.pojo.TaGetOrderDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One extra option chosen on an order line.
 */
public class ExtraOptionListItem {

    @SerializedName("OptionName")
    @Expose
    private String optionName;
    @SerializedName("UnitPrice")
    @Expose
    private double unitPrice;

    public String getOptionName() {
        return optionName;
    }

    public double getUnitPrice() {
        return unitPrice;
    }
}
