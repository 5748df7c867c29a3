/*
 * Plain data holder for an upload request, carrying a member id, an mc id, a model id and a list
 * of ids, each set and read through its own accessor.
 */
package com.mivaro.bluetooth.sdk.bean;

import java.util.List;

public class UploadDataBean {

    /**
     * Raw List, so the element type is not checked here and callers must agree on what the ids
     * are.
     */
    private List idList;
    private String mcId;
    private String memberId;
    private String modelId;

    public List getIdList() {
        return idList;
    }

    public String getMcId() {
        return mcId;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getModelId() {
        return modelId;
    }

    public void setIdList(List idList) {
        this.idList = idList;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

}
