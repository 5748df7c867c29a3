/*
 * The video reply header. Unlike BaseResBean, code here is an int and comes with a separate
 * success flag.
 */
package com.mivaro.smarthome.sntvmodule.model.bean.resBean.video;

/**
 * 影视接口的返回头：code 为 1000 表示成功
 */
public class BaseResponseData {

    private int code;
    private String msg;
    private boolean success;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }
}
