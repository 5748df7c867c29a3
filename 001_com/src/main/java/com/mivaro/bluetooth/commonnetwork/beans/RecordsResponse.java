/*
 * Serializable response with a code, a desc and a data list of RecordBean. It repeats
 * CommonResultBean's two fields instead of extending it, and every field stays null until set.
 */
package com.mivaro.bluetooth.commonnetwork.beans;

import java.io.Serializable;
import java.util.List;

public class RecordsResponse implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private List<RecordBean> data;

    public List<RecordBean> getData() {
        return data;
    }

    public void setData(List<RecordBean> data) {
        this.data = data;
    }

    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
