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

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
