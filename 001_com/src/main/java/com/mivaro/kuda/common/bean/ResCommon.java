package com.mivaro.kuda.common.bean;

import java.io.Serializable;
import java.util.List;

public class ResCommon implements Serializable {
    /** The reply's payload: data is JSON text of the call's own result type. */
    public static class Status implements Serializable {
        private String data;

        public String getData() {
            return data;
        }
    }

    private Status status;

    public Status getStatus() {
        return status;
    }

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
