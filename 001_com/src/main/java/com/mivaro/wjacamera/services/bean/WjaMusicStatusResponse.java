/*
 * Serializable holder for a playUrl and a status, both strings stored as set, with no checks.
 */
package com.mivaro.wjacamera.services.bean;

import java.io.Serializable;

public class WjaMusicStatusResponse implements Serializable {

    private String playUrl;
    private String status;

    public String getPlayUrl() {
        return playUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
