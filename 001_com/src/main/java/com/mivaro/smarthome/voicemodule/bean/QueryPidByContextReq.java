/*
 * Request body that pairs a spoken command text with a list of QueryPidCategoryBean categories,
 * held in plain fields with getters and setters and no checks.
 */
package com.mivaro.smarthome.voicemodule.bean;

import java.util.List;

public class QueryPidByContextReq {
    private List<QueryPidCategoryBean> categoryList;
    private String voiceCmd;

    public List<QueryPidCategoryBean> getCategoryList() {
        return categoryList;
    }

    public String getVoiceCmd() {
        return voiceCmd;
    }

    public void setCategoryList(List<QueryPidCategoryBean> categoryList) {
        this.categoryList = categoryList;
    }

    public void setVoiceCmd(String voiceCmd) {
        this.voiceCmd = voiceCmd;
    }
}
