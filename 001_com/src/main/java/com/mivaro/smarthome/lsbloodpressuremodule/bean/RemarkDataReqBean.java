/*
 * Request body that sets the remark of one record, named by mcId and rowKey, to the given text,
 * through plain getters and setters.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.bean;

/**
 * 修改备注信息上传后台数据
 */
public class RemarkDataReqBean {

    private String mcId;
    private String rowKey;
    private String remark;

    public String getMcId() {
        return mcId;
    }

    public String getRemark() {
        return remark;
    }

    public String getRowKey() {
        return rowKey;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRowKey(String rowKey) {
        this.rowKey = rowKey;
    }
}
