/*
 * Serializable bean holding a single code string with a getter and setter. The code is null until
 * set.
 */
package com.mivaro.kuda.common.bean;

import java.io.Serializable;
import java.util.List;

public class ResCommonResult implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
