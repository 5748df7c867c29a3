package com.mivaro.smarthome.usermodule.bean;

/**
 * The answer to a head picture upload; msg is the text shown to the user.
 */
public class FileUpdateBean {
    private String code;
    private String msg;

    public String getMsg() {
        return msg;
    }
}
