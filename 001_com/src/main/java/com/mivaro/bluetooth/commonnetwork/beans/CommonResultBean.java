/*
 * Serializable result with a code and a desc string, both stored and returned as given, with no
 * parsing or checks.
 */
package com.mivaro.bluetooth.commonnetwork.beans;

import java.io.Serializable;

public class CommonResultBean implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
