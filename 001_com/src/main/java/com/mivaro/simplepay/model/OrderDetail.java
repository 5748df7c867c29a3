package com.mivaro.simplepay.model;

/**
 * Answer of the order detail query: code "0", msg and the order.
 */
public class OrderDetail {
    private String code;
    private String msg;
    private OrderData data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public OrderData getData() {
        return data;
    }
}
