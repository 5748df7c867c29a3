/*
 * Holds the reply for the home list: response code, message and time as strings and a list of
 * HomeBean families.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.bean;

import java.util.List;

/**
 * 首页列表数据
 */
public class HomeListBean {

    private String responseCode;
    private String responseMsg;
    private String responseTime;
    /**
     * Null when never set; the getter returns the same list the setter received, in its order.
     */
    private List<HomeBean> responseData;

    public String getResponseCode() {
        return responseCode;
    }

    public List<HomeBean> getResponseData() {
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

    public void setResponseData(List<HomeBean> responseData) {
        this.responseData = responseData;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }
}
