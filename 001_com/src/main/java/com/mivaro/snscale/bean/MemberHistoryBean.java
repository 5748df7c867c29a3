/*
 * A plain holder for the members reply: a code, its description and the list of member entries. It
 * has no logic beyond getters and setters.
 */
package com.mivaro.snscale.bean;

import java.util.List;

/**
 * Reply of the members call: each member with their latest weighing.
 */
public class MemberHistoryBean {

    private String code;
    private String desc;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }
}
