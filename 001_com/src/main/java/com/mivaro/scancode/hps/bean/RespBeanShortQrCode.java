/*
 * Wraps the response to a short QR code lookup: code, desc and time as strings, plus a
 * ShortQrCodeData payload. It has only accessors, so data is null until set, and callers need to
 * check it before reading the payload.
 */
package com.mivaro.scancode.hps.bean;

public class RespBeanShortQrCode {

    private String code;
    private String desc;
    private ShortQrCodeData data;
    private String time;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public ShortQrCodeData getData() {
        return data;
    }

    public String getTime() {
        return time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setData(ShortQrCodeData data) {
        this.data = data;
    }

    public void setTime(String time) {
        this.time = time;
    }


}
