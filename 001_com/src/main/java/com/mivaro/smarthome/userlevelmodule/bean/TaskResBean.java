/*
 * Response envelope whose payload is a list of TaskBean, alongside time, code and message strings.
 * Unlike the other envelopes it declares a constructor taking all four values, so it has no
 * no-argument constructor.
 */
package com.mivaro.smarthome.userlevelmodule.bean;

import java.util.List;

public class TaskResBean {
    private String responseTime;
    private String responseCode;
    private String responseMsg;
    private List<TaskBean> responseData;

    /**
     * The order is time, code, message, data; the first three are all strings, so mixing them up
     * compiles without error.
     */
    public TaskResBean(String responseTime, String responseCode, String responseMsg, List<TaskBean> responseData) {
        this.responseTime = responseTime;
        this.responseCode = responseCode;
        this.responseMsg = responseMsg;
        this.responseData = responseData;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public List<TaskBean> getResponseData() {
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

    public void setResponseData(List<TaskBean> responseData) {
        this.responseData = responseData;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

}
