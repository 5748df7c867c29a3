/*
 * Holds an address-list reply: a code, a description, a timestamp string and the SnTVAddressBean
 * entries in data. No field is checked or converted, so data is null until set and callers judge
 * success from code themselves.
 */
package com.mivaro.smarthome.sntvmodule.model.bean.resBean;

import com.mivaro.smarthome.sntvmodule.model.bean.SnTVAddressBean;

import java.util.List;

/***
 * 获取地址列表
 */
public class SnTvAddressRes {

    /**返回码*/
    private String code;

    /**数据*/
    private List<SnTVAddressBean> data;

    /**描述*/
    private String desc;

    /**该接口成功返回时的时间戳*/
    private String time;


    public String getCode() {

        return code;
    }

    public List<SnTVAddressBean> getData() {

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

    public void setData(List<SnTVAddressBean> data) {

        this.data = data;
    }

    public void setDesc(String desc) {

        this.desc = desc;
    }

    public void setTime(String time) {

        this.time = time;
    }
}
