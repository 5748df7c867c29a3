/*
 * Holds a device-product response: code, description and time as strings, plus a list of
 * DeviceProduct entries. Every field is set and read through plain accessors with no checks, so
 * any of them stays null until its setter is called.
 */
package com.mivaro.base.hometabmodule.bean;

import com.mivaro.smarthome.bean.devicemodel.DeviceProduct;

import java.util.List;

public class DeviceProductData {
    private String code;
    private String desc;
    private String time;
    private List<DeviceProduct> data;

    public String getCode() {
        return code;
    }

    public List<DeviceProduct> getData() {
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

    public void setData(List<DeviceProduct> data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Builds a one-line dump of all four fields, using the list's own toString for data; a null
     * list prints as null.
     */
    @Override
    public String toString() {
        return "FamilyListData{" +
                "code='" + code + '\'' +
                ", desc='" + desc + '\'' +
                ", time='" + time + '\'' +
                ", data=" + data +
                '}';
    }
}
