/*
 * Holds a music answer of two strings, a play URL and a status, both null until set.
 */
package com.mivaro.biucamera.main.services.bean;

import java.io.Serializable;

public class WjaMusicStatusResponse implements Serializable {

    private String playUrl;
    /**
     * The status is text, not a number.
     */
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
