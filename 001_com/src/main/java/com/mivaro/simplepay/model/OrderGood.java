package com.mivaro.simplepay.model;

/**
 * A good of an order in the order list: its supplier, picture and quantity.
 */
public class OrderGood {
    private String supplierCode;
    private String goodsImage;
    private String buyCount;

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public String getBuyCount() {
        return buyCount;
    }
}
