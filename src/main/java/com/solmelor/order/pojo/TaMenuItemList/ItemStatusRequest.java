/*
 * Built on the client and sent as JSON, so only setters matter here. Gson writes the fields under
 * the server's key names.
 */
package com.solmelor.order.pojo.TaMenuItemList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of Menu/UpdateItemStatus: switches one menu item on or off.
 */
public class ItemStatusRequest {

    @SerializedName("FoodItemCode")
    @Expose
    private int foodItemCode;
    /**
     * Stays false until setIsActive is called, so a request with no call to it switches the item
     * off.
     */
    @SerializedName("IsActive")
    @Expose
    private boolean isActive;

    public void setFoodItemCode(int foodItemCode) {
        this.foodItemCode = foodItemCode;
    }

    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }
}
