/*
 * Response envelope around a GetUserLevelBean with code, message and time strings; its fields are
 * private and reached only through the accessors.
 */
package com.mivaro.smarthome.userlevelmodule.bean;

public class GetUserLevelRes {
    private String responseCode;
    /**
     * Null until set; callers should read responseCode before using it, since nothing here ties
     * the two together.
     */
    private GetUserLevelBean responseData;
    private String responseMsg;
    private String responseTime;

    public String getResponseCode() {
        return responseCode;
    }

    public GetUserLevelBean getResponseData() {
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

    public void setResponseData(GetUserLevelBean responseData) {
        this.responseData = responseData;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }
}
