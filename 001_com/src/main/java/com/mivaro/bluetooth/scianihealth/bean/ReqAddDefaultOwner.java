/*
 * Request body that pairs a device mcId with a list of AddDefaultOwnerBean entries; nothing is
 * checked here, so unset fields stay null.
 */
package com.mivaro.bluetooth.scianihealth.bean;

import java.io.Serializable;
import java.util.List;

public class ReqAddDefaultOwner implements Serializable {
    private String mcId;

    public String getMcId() {
        return mcId;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    private List<AddDefaultOwnerBean> data;

    public List<AddDefaultOwnerBean> getData() {
        return data;
    }

    public void setData(List<AddDefaultOwnerBean> data) {
        this.data = data;
    }

}
