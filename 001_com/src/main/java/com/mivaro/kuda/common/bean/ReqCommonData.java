/*
 * Serializable pair of strings, api and data, each with a getter and setter. Data is a single
 * string, not a structured object.
 */
package com.mivaro.kuda.common.bean;

import java.io.Serializable;

public class ReqCommonData implements Serializable {
    private String api;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
