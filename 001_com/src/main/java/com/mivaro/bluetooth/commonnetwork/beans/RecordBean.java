/*
 * Serializable record bean in which every field is a String with a plain getter and setter. It
 * holds an id, the ids userId, mcId and ownerId, five generic slots data1 to data5, and
 * reportTimeStr. Nothing is parsed, checked or defaulted, so unset fields read null.
 */
package com.mivaro.bluetooth.commonnetwork.beans;

import java.io.Serializable;

public class RecordBean implements Serializable {
    /**
     * The five data slots carry no type or meaning in this class; whatever text was set comes back
     * unchanged.
     */
    private String data1;

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    private String data2;

    public String getData2() {
        return data2;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    private String data3;

    public String getData3() {
        return data3;
    }

    public void setData3(String data3) {
        this.data3 = data3;
    }

    private String data4;

    public String getData4() {
        return data4;
    }

    public void setData4(String data4) {
        this.data4 = data4;
    }

    private String data5;

    public String getData5() {
        return data5;
    }

    public void setData5(String data5) {
        this.data5 = data5;
    }

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String mcId;

    public String getMcId() {
        return mcId;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    /**
     * The report time is kept as text; no format is checked or converted.
     */
    private String reportTimeStr;

    public String getReportTimeStr() {
        return reportTimeStr;
    }

    public void setReportTimeStr(String reportTimeStr) {
        this.reportTimeStr = reportTimeStr;
    }

    private String ownerId;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

}
