/*
 * Reply to the key request: data carries the key string that KeyUtils stores, and expireTime is
 * kept as unparsed text.
 */
package com.mivaro.smarthome.http;

public class OpenGetKeyResponse extends OpenBaseResponse {

    private String data;
    private String expireTime;

    public String getData() {
        return data;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
