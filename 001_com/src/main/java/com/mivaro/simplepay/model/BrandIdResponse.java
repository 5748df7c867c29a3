package com.mivaro.simplepay.model;

/**
 * Answer of the brand query of a bound device: code "0", msg and the brand id in data.
 */
public class BrandIdResponse {
    private String code;
    private String msg;
    private String data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
