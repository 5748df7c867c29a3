/*
 * Holds an answer whose payload is a plain list of strings, alongside string code, message and
 * time fields.
 */
package com.mivaro.biucamera.main.services.bean;

import java.io.Serializable;
import java.util.List;

public class WjaCloudDateResponse implements Serializable {
    /**
     * A String, so compare it as text.
     */
    private String responseCode;
    /**
     * Null when never set and returned by reference, so editing the list from getResponseData
     * changes this object.
     */
    private List<String> responseData;
    private String responseMsg;
    private String responseTime;

    public String getResponseCode() {
        return responseCode;
    }

    public List<String> getResponseData() {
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

    public void setResponseData(List<String> responseData) {
        this.responseData = responseData;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }
}
