/*
 * Holds the family-list response: code, message and time strings plus an ArrayList of Family
 * records, read and written through plain accessors with no checks.
 */
package com.mivaro.base.hometabmodule.bean;

import com.mivaro.homemanagermodule.ui.homemaneger.bean.Family;

import java.util.ArrayList;

/**
 * 获取家庭列表的数据
 */

public class FamilyListData {
    private String responseCode;
    private String responseMsg;
    private String responseTime;
    /**
     * Typed as ArrayList rather than List, so setResponseData accepts only ArrayList instances.
     */
    private ArrayList<Family> responseData;

    public String getResponseCode() {
        return responseCode;
    }

    public ArrayList<Family> getResponseData() {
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

    public void setResponseData(ArrayList<Family> responseData) {
        this.responseData = responseData;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    /**
     * The printed labels are not the field names: responseCode appears as code, responseMsg as
     * desc, responseTime as time and responseData as data.
     */
    @Override
    public String toString() {
        return "FamilyListData{" +
                "code='" + responseCode + '\'' +
                ", desc='" + responseMsg + '\'' +
                ", time='" + responseTime + '\'' +
                ", data=" + responseData +
                '}';
    }
}
