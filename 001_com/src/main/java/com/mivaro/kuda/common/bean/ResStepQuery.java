package com.mivaro.kuda.common.bean;

import java.io.Serializable;
import java.util.List;

public class ResStepQuery implements Serializable {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
