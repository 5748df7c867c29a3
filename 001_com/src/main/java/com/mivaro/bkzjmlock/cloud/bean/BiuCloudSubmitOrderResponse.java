package com.mivaro.bkzjmlock.cloud.bean;

/**
 * The order service's answer: code "0" is success, and the data then carries the pay SDK's
 * order string; otherwise the message says why.
 */
public class BiuCloudSubmitOrderResponse {

    private String responseCode;
    private String responseMsg;
    private String responseData;

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public String getResponseData() {
        return responseData;
    }
}
