package com.mivaro.scancode.hps.bean;

/** Answer of the scan-to-log-in confirmation: res_code "0" is confirmed, others name the failure. */
public class ScanCodeBean {
    private String res_code;
    private String res_message;

    public String getRes_code() {
        return res_code;
    }

    public String getRes_message() {
        return res_message;
    }
}
