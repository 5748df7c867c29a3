package com.mivaro.simplepay.model;

import java.util.List;

/**
 * Answer of the order list query: the user's orders.
 */
public class OrderList {
    private List<Order> data;

    public List<Order> getData() {
        return data;
    }
}
