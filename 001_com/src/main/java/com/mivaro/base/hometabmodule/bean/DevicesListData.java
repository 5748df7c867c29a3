/*
 * Carries a device-list response: code, description and time strings, an int total, a list of
 * Device and a list of WeatherDeviceInfo. The accessors store and return the given references
 * directly. total is its own field and is never computed from devices, so it can differ from
 * devices.size().
 */
package com.mivaro.base.hometabmodule.bean;

import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.bean.devicemodel.WeatherDeviceInfo;

import java.util.List;

public class DevicesListData {
    private String code;
    private String desc;
    private String time;
    /**
     * Defaults to 0 when never set, while the reference fields default to null.
     */
    private int total;
    private List<Device> devices;
    private List<WeatherDeviceInfo> weatherDeviceInfo;

    public String getCode() {
        return code;
    }
    public String getDesc() {
        return desc;
    }
    public List<Device> getDevices() {
        return devices;
    }

    public String getTime() {
        return time;
    }

    public int getTotal() {
        return total;
    }

    public List<WeatherDeviceInfo> getWeatherDeviceInfo() {
        return weatherDeviceInfo;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Stores the passed list itself, not a copy, so later changes the caller makes to it show
     * through getDevices.
     */
    public void setDevices(List<Device> datas) {
        this.devices = datas;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setWeatherDeviceInfo(List<WeatherDeviceInfo> res) {
        this.weatherDeviceInfo = res;
    }

    /**
     * Prints every field, using each list's own toString for devices and weatherDeviceInfo.
     */
    @Override
    public String toString() {
        return "DevicesListData{" +
                "code='" + code + '\'' +
                ", desc='" + desc + '\'' +
                ", time='" + time + '\'' +
                ", total=" + total +
                ", devices=" + devices +
                ", weatherDeviceInfo=" + weatherDeviceInfo +
                '}';
    }
}
