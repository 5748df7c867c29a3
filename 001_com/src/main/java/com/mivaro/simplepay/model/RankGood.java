/*
 * Holds one ranked good as read-only text fields. Prices, points and count are all Strings, so
 * they need parsing before any arithmetic, and a value that is not set stays null.
 */
package com.mivaro.simplepay.model;

/**
 * A good of the ranking detail: picture, name, price, lowest price, points and count.
 */
public class RankGood {
    private String goodsImage;
    private String goodsName;
    private String goodsPrice;
    private String goodsLowestPrice;
    /**
     * Points for the good, as text like the other numbers.
     */
    private String integralQuantity;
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

    public String getGoodsLowestPrice() {
        return goodsLowestPrice;
    }

    public String getIntegralQuantity() {
        return integralQuantity;
    }

    public String getGoodsCount() {
        return goodsCount;
    }
}
