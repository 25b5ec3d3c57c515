/*
 * A menu item that Gson reads from the menu list. IsActive is the only field with a setter, so the
 * held item can change state without another fetch.
 */
package com.solmelor.order.pojo.TaMenuItemList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One menu item with its availability and its three prices.
 */
public class ResultInfoItemList {

    @SerializedName("FoodItemCode")
    @Expose
    private int foodItemCode;
    @SerializedName("FoodItemName")
    @Expose
    private String foodItemName;
    /**
     * A boxed Boolean, null when the JSON leaves out IsActive. Unboxing it then throws
     * NullPointerException, so compare with Boolean.TRUE when the key may be missing.
     */
    @SerializedName("IsActive")
    @Expose
    private Boolean isActive;
    /**
     * Prices here are float, while order detail prices are double.
     */
    @SerializedName("DineInPrice")
    @Expose
    private float dineInPrice;
    @SerializedName("CollectionPrice")
    @Expose
    private float collectionPrice;
    @SerializedName("DeliveryPrice")
    @Expose
    private float deliveryPrice;

    public int getFoodItemCode() {
        return foodItemCode;
    }

    public String getFoodItemName() {
        return foodItemName;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public float getDineInPrice() {
        return dineInPrice;
    }

    public float getCollectionPrice() {
        return collectionPrice;
    }

    public float getDeliveryPrice() {
        return deliveryPrice;
    }
}
