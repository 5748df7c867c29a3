package com.mivaro.smarthome.bean;

import java.util.List;

/** The server's answer to a product-model query: the models found. */
public class ProductModelResp {

    private String code;
    private String msg;
    private List<ProductModelData> data;

    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public List<ProductModelData> getData() { return data; }
}
