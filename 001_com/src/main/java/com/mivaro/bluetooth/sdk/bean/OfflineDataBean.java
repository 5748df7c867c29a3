package com.mivaro.bluetooth.sdk.bean;

import java.io.Serializable;

public class OfflineDataBean implements Serializable {
    private String mcId;

    public String getMcId() {
        return mcId;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    private String dataList;

    public String getDataList() {
        return dataList;
    }

    public void setDataList(String dataList) {
        this.dataList = dataList;
    }

}
