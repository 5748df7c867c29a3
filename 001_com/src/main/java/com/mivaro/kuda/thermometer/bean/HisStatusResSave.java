/*
 * A serializable holder of two strings, desc and code. It has no logic, and both fields stay null
 * until set.
 */
package com.mivaro.kuda.thermometer.bean;

import java.io.Serializable;
import java.util.List;

public class HisStatusResSave implements Serializable {
    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
