package com.mivaro.simplepay.model;

import java.util.List;

/**
 * Answer of the ranking detail query: code "0", msg and the orders.
 */
public class RankList {
    private String code;
    private String msg;
    private List<Rank> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Rank> getData() {
        return data;
    }
}
