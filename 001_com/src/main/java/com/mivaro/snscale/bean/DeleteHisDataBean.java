/*
 * Holds a device identifier and a list of row keys, the data for a request that deletes several
 * stored history records of one device.
 */
package com.mivaro.snscale.bean;

import java.util.List;

public class DeleteHisDataBean {
    private String mcId;//设备唯一值
    private List<String> rowKeyList;

    public String getMcId() {
        return mcId;
    }

    public List<String> getRowKeyList() {
        return rowKeyList;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public void setRowKeyList(List<String> rowKeyList) {
        this.rowKeyList = rowKeyList;
    }
}
