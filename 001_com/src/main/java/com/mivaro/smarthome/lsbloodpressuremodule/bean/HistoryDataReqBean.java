/*
 * Request body for history readings, whose five fields are sent as set. In the sample, rowKey is
 * one string holding bracketed pairs of row keys, and size is a count such as 10. The int fields
 * default to 0 when left unset.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.bean;

/**
 * 历史数据请求后台数据
 */
public class HistoryDataReqBean {

    /**
     * rowKey : [RT20180917150700,RT20180916144522][LT20180919102600,LT20180919102900]
     * size : 10
     */

    private String mcId;
    private String modelId;
    private String rowKey;
    private int size;
    private int userNo;

    public String getMcId() {
        return mcId;
    }

    public String getModelId() {
        return modelId;
    }

    public String getRowKey() {
        return rowKey;
    }

    public int getSize() {
        return size;
    }

    public int getUserNo() {
        return userNo;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setRowKey(String rowKey) {
        this.rowKey = rowKey;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }
}
