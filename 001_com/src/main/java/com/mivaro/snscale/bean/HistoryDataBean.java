/*
 * Reply wrapper for the weighing history: a status code, its description and the list of past
 * weighings, all stored and returned as they are without checks.
 */
package com.mivaro.snscale.bean;

import java.util.List;

/**
 * Reply of the weighing-history call (code "0" is success).
 */
public class HistoryDataBean {

    private String code;
    private String desc;
    /**
     * Stays null until setData is called.
     */
    private List<HistoryDataItemBean> data;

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

    public List<HistoryDataItemBean> getData() {
        return data;
    }

    public void setData(List<HistoryDataItemBean> data) {
        this.data = data;
    }
}
