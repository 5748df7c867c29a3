/*
 * Response holder for a category-list query: return code, description, server time string and a
 * list of DeviceAddCategoriesBean. Unlike HttpQueryDeviceAddCategoriesBean, it keeps code and desc
 * itself, is not Parcelable, and starts with data null.
 */
package com.mivaro.smarthome.voicemodule.bean;

import java.util.List;

public class RespQueryCategoryList {
    private String code;//返回码

    private List<DeviceAddCategoriesBean> data;//品牌分类列表

    private String desc;//返回描述

    private String time;//当前系统时间

    public String getCode() {
        return code;
    }

    public List<DeviceAddCategoriesBean> getData() {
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

    public void setData(List<DeviceAddCategoriesBean> data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
