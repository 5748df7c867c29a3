/*
 * Holds one LinkageManageConfigListBean, the same type that LinkageConfigDataModelImpl sends in
 * save and update, so a configuration travels as one event object.
 */
package com.mivaro.smarthome.linkage.eventmodel;

import com.mivaro.smarthome.linkage.bean.LinkageManageConfigListBean;

public class SaveLinkageEvent {
    private LinkageManageConfigListBean model;

    public SaveLinkageEvent(LinkageManageConfigListBean model) {
        this.model = model;
    }

    public LinkageManageConfigListBean getModel() {
        return model;
    }

    public void setModel(LinkageManageConfigListBean model) {
        this.model = model;
    }
}
