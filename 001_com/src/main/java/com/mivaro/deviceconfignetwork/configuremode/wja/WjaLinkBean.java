/*
 * Serializable holder for a camera's register id, MAC id and token. BaseWjaCameraChain fills it
 * before handing it to the link listener, and any field may be null.
 */
package com.mivaro.deviceconfignetwork.configuremode.wja;

import java.io.Serializable;

public class WjaLinkBean implements Serializable{
    private String registerId;
    private String macId;
    private String token;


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
