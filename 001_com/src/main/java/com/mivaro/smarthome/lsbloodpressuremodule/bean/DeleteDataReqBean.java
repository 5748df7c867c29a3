/*
 * Request body that names one record to delete by its mcId and rowKey, through plain getters and
 * setters.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.bean;

/**
 * 删除数据上传后台数据
 */
public class DeleteDataReqBean {

    private String mcId;
    private String rowKey;

    public String getMcId() {
        return mcId;
    }

    public String getRowKey() {
        return rowKey;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public void setRowKey(String rowKey) {
        this.rowKey = rowKey;
    }
}
