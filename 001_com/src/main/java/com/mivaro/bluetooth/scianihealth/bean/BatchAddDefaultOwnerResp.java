/*
 * Holds a response's string code and a list of ScianOwnerBean owners, each an ownerId and a
 * nickName; both fields start null and change only through the setters.
 */
package com.mivaro.bluetooth.scianihealth.bean;

import java.io.Serializable;
import java.util.List;

public class BatchAddDefaultOwnerResp implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private List<ScianOwnerBean> data;

    public List<ScianOwnerBean> getData() {
        return data;
    }

    public void setData(List<ScianOwnerBean> data) {
        this.data = data;
    }

}
