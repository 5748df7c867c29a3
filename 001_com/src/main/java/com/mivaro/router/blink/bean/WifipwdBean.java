package com.mivaro.router.blink.bean;

/** The router's reply to a Wi-Fi or admin password command: its result and error codes. */
public class WifipwdBean {
    private String result;
    private String error;

    public String getResult() {
        return result;
    }

    public String getError() {
        return error;
    }
}
