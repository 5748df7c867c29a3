package com.mivaro.simplepay.model;

/**
 * A good in an order's detail: picture, name, price and count.
 */
public class OrderDataGood {
    private String goodsImage;
    private String goodsName;
    private String goodsPrice;
    private String goodsCount;

    public String getGoodsImage() {
        return goodsImage;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsCount() {
        return goodsCount;
    }
}
