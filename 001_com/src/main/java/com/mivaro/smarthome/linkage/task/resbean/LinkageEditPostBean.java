/*
 * Wraps one LinkageManageConfigListBean as the userLinkageConfig field; the @Expose mark lets Gson
 * include it when serialisation is limited to exposed fields.
 */
package com.mivaro.smarthome.linkage.task.resbean;

import com.google.gson.annotations.Expose;
import com.mivaro.smarthome.linkage.bean.LinkageManageConfigListBean;

public class LinkageEditPostBean {

    @Expose
    private LinkageManageConfigListBean userLinkageConfig;

    public LinkageManageConfigListBean getUserLinkageConfig() {
        return userLinkageConfig;
    }

    public void setUserLinkageConfig(LinkageManageConfigListBean userLinkageConfig) {
        this.userLinkageConfig = userLinkageConfig;
    }

}
