/*
 * Holds the binding details for one device: macId, token and registerId strings, each with a plain
 * getter and setter and no validation.
 */
package com.mivaro.biucamera.main.ui.cloud.bean;

import java.io.Serializable;

/**
 * 类说明:绑定id等信息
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
