/*
 * Response envelope for growth history, wrapping a GrowthHistoryWithPointBean with code, message
 * and time strings; it has the same shape as DiamondResBean but keeps its fields private.
 */
package com.mivaro.smarthome.userlevelmodule.bean;

public class GrowthHistoryResBean {
    private String responseCode;
    /**
     * Null until assigned; no method here checks responseCode, so a failed response can reach
     * callers with this field unset.
     */
    private GrowthHistoryWithPointBean responseData;
    private String responseMsg;
    private String responseTime;

    public String getResponseCode() {
        return responseCode;
    }

    public GrowthHistoryWithPointBean getResponseData() {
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

    public void setResponseData(GrowthHistoryWithPointBean responseData) {
        this.responseData = responseData;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

}
