package com.mivaro.bluetooth.sdk.bean;

import java.io.Serializable;
import java.util.List;

public class DeleteOfflineBean implements Serializable {
    private List<String> idList;

    public List<String> getIdList() {
        return idList;
    }

    public void setIdList(List<String> idList) {
        this.idList = idList;
    }

}
