package com.mivaro.communicatemodule.bean;

/**
 * The user upload's answer: code "1000" with the user's call ids in data means it was accepted.
 */
public class CommResp {

    private String code;
    private String message;
    private CommUserInfo data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public CommUserInfo getData() {
        return data;
    }
}
