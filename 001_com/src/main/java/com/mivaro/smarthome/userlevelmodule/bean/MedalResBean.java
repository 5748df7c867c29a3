/*
 * Response envelope whose payload is a list of MedalConvertBean groups, alongside code, message
 * and time strings.
 */
package com.mivaro.smarthome.userlevelmodule.bean;

import java.util.List;

public class MedalResBean {
    private String responseCode;
    private List<MedalConvertBean> responseData;
    private String responseMsg;

    public String getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    /**
     * Declared between the accessors; field position in Java has no effect on how these getters
     * and setters behave.
     */
    private String responseTime;

    public String getResponseCode() {
        return responseCode;
    }

    public List<MedalConvertBean> getResponseData() {
        return responseData;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseData(List<MedalConvertBean> responseData) {
        this.responseData = responseData;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }


}
