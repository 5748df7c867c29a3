/*
 * Holds a purchasable item's id, type and price as ModelChangeUtils fills them. The price is a
 * boxed Double, so getPrice returns null until setPrice gives it a value.
 */
package com.mivaro.musicplayer.model;

public class SuningPurchaseItem {

    private String mItemId;
    private String mItemType;
    private Double mPrice;

    public String getItemId() {
        return mItemId;
    }

    public void setItemId(String itemId) {
        this.mItemId = itemId;
    }

    public String getItemType() {
        return mItemType;
    }

    public void setItemType(String itemType) {
        this.mItemType = itemType;
    }

    public Double getPrice() {
        return mPrice;
    }

    public void setPrice(Double price) {
        this.mPrice = price;
    }
}
