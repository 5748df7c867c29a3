/*
 * Response envelope whose payload is a list of MedalRecordBean, alongside code, message and time
 * strings.
 */
package com.mivaro.smarthome.userlevelmodule.bean;

import java.util.List;

public class MedalRecordResBean {

    private String responseCode;
    /**
     * A list here rather than a single object; it is null until set, and a null list and an empty
     * list are separate states that callers must each handle.
     */
    private List<MedalRecordBean> responseData;
    private String responseMsg;
    private String responseTime;

    public String getResponseCode() {
        return responseCode;
    }

    public List<MedalRecordBean> getResponseData() {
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

    public void setResponseData(List<MedalRecordBean> responseData) {
        this.responseData = responseData;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

}
