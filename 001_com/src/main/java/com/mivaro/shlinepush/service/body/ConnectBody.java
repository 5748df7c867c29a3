/*
 * Serializable body that holds an auth code and a device token. Both fields carry @Expose, so a
 * Gson instance that only writes exposed fields still includes them.
 */
package com.mivaro.shlinepush.service.body;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ConnectBody extends BaseBody implements Serializable {

    private static final long serialVersionUID = 2277277613751474560L;

    @Expose
    private String authCode;

    @Expose
    private String deviceToken;//设备deviceToken

    public ConnectBody() {
        super();
    }

    public String getAuthCode() {
        return authCode;
    }


    public String getDeviceToken() {
        return deviceToken;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }


    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    /**
     * Debug text that shows both fields in quotes; a null value prints as the word null inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "ConnectBody{" +
                "authCode='" + authCode + '\'' +
                ", deviceToken='" + deviceToken + '\'' +
                '}';
    }
}
