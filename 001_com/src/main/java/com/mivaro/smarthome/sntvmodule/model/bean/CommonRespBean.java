/*
 * A generic reply whose fields have no setters or constructor, so they are only ever filled by
 * deserialization and then read through getters.
 */
package com.mivaro.smarthome.sntvmodule.model.bean;

/**
 * 通用返回：code 为 "0" 表示成功，desc 为说明，errorMessage 为失败原因
 */
public class CommonRespBean {

    private String code;
    private String desc;
    private String errorMessage;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
