/*
 * Holds the string code and desc header that the address and URL replies here extend.
 */
package com.mivaro.smarthome.sntvmodule.model.bean.resBean;

/**
 * 返回码与描述，code 为 "0" 表示成功
 */
public class BaseResBean {

    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
