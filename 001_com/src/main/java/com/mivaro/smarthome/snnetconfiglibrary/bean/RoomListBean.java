package com.mivaro.smarthome.snnetconfiglibrary.bean;

import java.io.Serializable;

/**
 * Room list response envelope that uses responseCode and responseData keys, not the code and data
 * pair of the other envelopes, with the rooms held in a RoomData payload.
 */
public class RoomListBean implements Serializable {
    private String responseCode;
    private RoomData responseData;

    public String getResponseCode() {
        return responseCode;
    }

    public RoomData getResponseData() {
        return responseData;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseData(RoomData responseData) {
        this.responseData = responseData;
    }
}
