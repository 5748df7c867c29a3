/*
 * A serializable holder of a list of HisStatus plus desc and code strings. The list is kept as the
 * given reference, and every field stays null until set.
 */
package com.mivaro.kuda.thermometer.bean;

import java.io.Serializable;
import java.util.List;

public class HisStatusResQuery implements Serializable {
    private List<HisStatus> hisStatus;

    public List<HisStatus> getHisStatus() {
        return hisStatus;
    }

    public void setHisStatus(List<HisStatus> hisStatus) {
        this.hisStatus = hisStatus;
    }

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
