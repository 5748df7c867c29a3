/*
 * Envelope of a user-list reply: a status code, a description and a time, all kept as strings,
 * around a list of BPUserInfoBean entries. In the sample above, success comes with code 0.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.bean;

import java.util.List;

/**
 * 每页用户信息返回后台数据
 */
public class BPUserInfoRespBean {

    /**
     * code : 0
     * desc : success
     * time : 1541843463959
     */

    private String code;
    private String desc;
    private String time;
    private List<BPUserInfoBean> data;

    public String getCode() {
        return code;
    }

    public List<BPUserInfoBean> getData() {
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

    public void setData(List<BPUserInfoBean> data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
