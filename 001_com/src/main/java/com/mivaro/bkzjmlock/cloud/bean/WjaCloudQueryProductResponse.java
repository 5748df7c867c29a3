/*
 * Envelope for a product query result: code, desc and time strings plus a list of
 * DataBeanQueryProduct entries, each holding its own project lists. No field is checked, and
 * getData returns the stored list itself.
 */
package com.mivaro.bkzjmlock.cloud.bean;

import java.io.Serializable;
import java.util.List;

public class WjaCloudQueryProductResponse implements Serializable {

    private String code;
    private String desc;
    private String time;
    private List<DataBeanQueryProduct> data;

    public String getCode() {
        return code;
    }

    public List<DataBeanQueryProduct> getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<DataBeanQueryProduct> data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
