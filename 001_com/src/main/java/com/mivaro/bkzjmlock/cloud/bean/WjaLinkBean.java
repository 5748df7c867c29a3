/*
 * Serializable trio of strings that are set and read independently through plain accessors. Only
 * the implicit no-arg constructor exists, so every field is null until it is assigned, and nothing
 * checks that all three are present.
 */
package com.mivaro.bkzjmlock.cloud.bean;

import java.io.Serializable;

/**
 * macid	string	物理主机代码
 * token	string	TOKEN标识
 * registerId	string	推送标识
 */
public class WjaLinkBean implements Serializable {
    private String macId;
    private String token;
    private String registerId;

    public String getMacId() {
        return macId;
    }

    public String getRegisterId() {
        return registerId;
    }

    public String getToken() {
        return token;
    }

    public void setMacId(String macId) {
        this.macId = macId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
