/*
 * Carries the whole response of the SKU instruction query: a code, a message, a time and a data
 * part held as an InstructionUrlBean, each with a plain getter and setter.
 */
package com.mivaro.smarthome.ui.deviceinstr.Bean;

/**
 * Description :接收设备URL后总体的网络数据接收的Bean
 */

public class DeviceIntructionReceiverBean {
    private String responseCode;
    /**
     * DeviceInstructionAdapter reads only this part. A null value here ends in the adapter's
     * exception branch.
     */
    private InstructionUrlBean responseData;
    private String responseMsg;
    private String responseTime;

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseData(InstructionUrlBean responseData) {
        this.responseData = responseData;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public InstructionUrlBean getResponseData() {
        return responseData;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public String getResponseTime() {
        return responseTime;
    }

}
