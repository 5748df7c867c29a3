/*
 * Request body carrying a device id and a token as strings, set and read through plain accessors
 * with no checks.
 */
package com.mivaro.smarthome.sntvmodule.model.bean;

public class ReqWatchHomeBean {

    private String biuDeviceId;
    private String token;

    public String getBiuDeviceId() {
        return biuDeviceId;
    }

    public void setBiuDeviceId(String biuDeviceId) {
        this.biuDeviceId = biuDeviceId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
