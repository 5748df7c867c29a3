/*
 * Holds a response with code, message and time strings plus a list of VirtualDevice entries, each
 * of which can carry its own DeviceProduct. The accessors store and return references directly,
 * with no checks and no copies.
 */
package com.mivaro.base.hometabmodule.bean;

import java.util.List;

/**
 * 虚拟现实 服务相应bean
 */

public class VirtualExperienceResBean {

    private String responseCode;
    private String responseMsg;
    private String responseTime;
    /**
     * Null until setResponseData is called; a missing list and an empty list stay distinct, since
     * nothing here turns one into the other.
     */
    private List<VirtualDevice> responseData;

    public String getResponseCode() {
        return responseCode;
    }

    public List<VirtualDevice> getResponseData() {
        return responseData;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseData(List<VirtualDevice> responseData) {
        this.responseData = responseData;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }
}
