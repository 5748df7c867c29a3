package com.mivaro.smarthome.linkage.task.resbean;

import com.mivaro.smarthome.linkage.bean.LinkageManageConfigListBean;

import java.util.List;

/**
 * Answer of the rule list query: code "0" and the user's linkage rules.
 */
public class LinkageResBean {
    private String code;
    private String desc;
    private List<LinkageManageConfigListBean> userLinkageConfigList;

    public String getCode() {
        return code;
    }

    public List<LinkageManageConfigListBean> getUserLinkageConfigList() {
        return userLinkageConfigList;
    }
}
