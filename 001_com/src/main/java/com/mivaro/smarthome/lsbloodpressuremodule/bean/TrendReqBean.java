/*
 * Request body that requestBloodTrendData fills field by field and serializes with GsonUtils for
 * the trend query.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.bean;

public class TrendReqBean {
    private String endDate;
    private String mcId;
    private String modelId;
    /**
     * startDate and endDate hold text already formatted as "yyyy-MM-dd" from Date values, so the
     * JSON carries them in that form rather than as dates.
     */
    private String startDate;
    private int userNo;

    public String getEndDate() {
        return endDate;
    }

    public String getMcId() {
        return mcId;
    }

    public String getModelId() {
        return modelId;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getUserNo() {
        return userNo;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }
}
