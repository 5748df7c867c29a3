package com.mivaro.kuda.common.bean;

import java.io.Serializable;
import java.util.List;

public class ResCommon implements Serializable {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
