/*
 * A signing reply whose code and desc report the result and whose data is the signing page
 * address.
 */
package com.mivaro.smarthome.sntvmodule.model.bean;

/**
 * 签约地址：data 为签约页面地址
 */
public class SignContractBean {

    private String code;
    private String data;
    private String desc;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }
}
