/*
 * Holds two strings, an id and a time, each null until set, with getters and setters; it is
 * Serializable.
 */
package com.mivaro.bluetooth.commonfatscale.bean;

import java.io.Serializable;
import java.util.List;

public class HistoryDataReqHead implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
