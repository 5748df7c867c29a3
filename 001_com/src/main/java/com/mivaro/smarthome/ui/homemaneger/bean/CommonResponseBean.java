package com.mivaro.smarthome.ui.homemaneger.bean;

/**
 * The cloud's plain answer of the v4 family calls: a code ("0" is success) and its text.
 */
public class CommonResponseBean {

    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
