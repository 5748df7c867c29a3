/*
 * Carries a spoken command and the candidate categories it is matched against;
 * QueryPidByContextHandler fills it, and Gson turns its field names into the JSON keys of the
 * match request.
 */
package com.iflytek.bean;

import java.util.List;

public class QueryPidByContextReq {
    private String voiceCmd;

    public String getVoiceCmd() {
        return voiceCmd;
    }

    public void setVoiceCmd(String voiceCmd) {
        this.voiceCmd = voiceCmd;
    }

    public List<QueryPidCategoryBean> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<QueryPidCategoryBean> categoryList) {
        this.categoryList = categoryList;
    }

    private List<QueryPidCategoryBean> categoryList;
}
