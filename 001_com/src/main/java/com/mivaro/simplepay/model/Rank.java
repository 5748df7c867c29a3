package com.mivaro.simplepay.model;

import java.util.List;

/**
 * A paid order shown in the ranking detail: id, time and its goods.
 */
public class Rank {
    private String orderId;
    private String orderTime;
    private List<RankGood> goodsList;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public List<RankGood> getGoodsList() {
        return goodsList;
    }
}
