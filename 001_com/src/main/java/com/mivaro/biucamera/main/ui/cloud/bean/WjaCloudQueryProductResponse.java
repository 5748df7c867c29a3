/*
 * Wraps the product query response: time, code and description strings around a list of
 * DataBeanQueryProduct entries, each describing one product and its projects.
 */
package com.mivaro.biucamera.main.ui.cloud.bean;

import java.io.Serializable;
import java.util.List;

public class WjaCloudQueryProductResponse implements Serializable {

    private String time;
    private String code;
    private String desc;
    /**
     * May be null or empty; nothing here checks it.
     */
    private List<DataBeanQueryProduct> data;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<DataBeanQueryProduct> getData() {
        return data;
    }

    public void setData(List<DataBeanQueryProduct> data) {
        this.data = data;
    }

}
