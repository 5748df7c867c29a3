/*
 * Holds one order's detail with getters only and no setters or checks, so any field that is not
 * set stays null. Every amount, time and flag is kept as a String, so callers parse numbers
 * themselves and must allow for null.
 */
package com.mivaro.simplepay.model;

import java.util.List;

/**
 * An order's detail: status, receiver, amounts, payment, its goods (own shop and other shops) and cancelFlag "1" when it may be cancelled.
 */
public class OrderData {
    private String orderId;
    private String orderStatus;
    private String orderDttm;
    private String brandLogo;
    private String receiveName;
    private String receiveMobile;
    private String receiveAddress;
    private String paymentDesc;
    /**
     * Amounts are text; any sum of goods and freight needs parsing first.
     */
    private String orderAmount;
    private String goodsAmount;
    private String freightPrice;
    private String payAmount;
    private List<OrderDataGood> goodsList;
    /**
     * Goods of other shops, kept apart from goodsList, which holds the own shop's goods.
     */
    private List<OrderDataCGood> cShopList;
    /**
     * "1" means the order may be cancelled; compare it as a string, since it may be null.
     */
    private String cancelFlag;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderDttm() {
        return orderDttm;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public String getPaymentDesc() {
        return paymentDesc;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getGoodsAmount() {
        return goodsAmount;
    }

    public String getFreightPrice() {
        return freightPrice;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public List<OrderDataGood> getGoodsList() {
        return goodsList;
    }

    /**
     * The getter keeps the field's lower-case c in its name.
     */
    public List<OrderDataCGood> getcShopList() {
        return cShopList;
    }

    public String getCancelFlag() {
        return cancelFlag;
    }
}
