package com.mivaro.simplepay.model;

/**
 * Answer of an order cancellation: ret "0" when it was cancelled, msg otherwise.
 */
public class OrderCancelResponse {
    private String ret;
    private String msg;

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
