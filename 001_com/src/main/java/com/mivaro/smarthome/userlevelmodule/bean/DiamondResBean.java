/*
 * Response envelope whose payload is a DiamondWithPointBean, beside code, message and time
 * strings. Its fields are public and also have getters and setters, so both routes read the same
 * values.
 */
package com.mivaro.smarthome.userlevelmodule.bean;

public class DiamondResBean {
    /**
     * Stored as received; nothing here compares it to a success value, so callers must check it
     * before trusting responseData, which stays null unless set.
     */
    public String responseCode;
    public DiamondWithPointBean responseData;
    public String responseMsg;
    public String responseTime;

    public String getResponseCode() {
        return responseCode;
    }

    public DiamondWithPointBean getResponseData() {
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

    public void setResponseData(DiamondWithPointBean responseData) {
        this.responseData = responseData;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

}
