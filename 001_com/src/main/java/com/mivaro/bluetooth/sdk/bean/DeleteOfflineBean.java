package com.mivaro.bluetooth.sdk.bean;

import java.util.List;

/** Body of the request that deletes offline scale records by id. */
public class DeleteOfflineBean {
    private List<String> idList;

    public List<String> getIdList() {
        return idList;
    }

    public void setIdList(List<String> idList) {
        this.idList = idList;
    }
}
