/*
 * Holds a room-management reply: code, desc and time strings in place of the responseCode fields
 * the other replies use, plus a device list and a room list side by side.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.bean;

import java.util.List;

public class RoomManagerBean {

    private String code;
    private String desc;
    private String time;
    /**
     * Devices are not nested under rooms; each RoomDeviceBean carries its own groupId string.
     */
    private List<RoomDeviceBean> devices;
    private List<RoomBean> groups;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }

    public List<RoomDeviceBean> getDevices() {
        return devices;
    }

    public List<RoomBean> getGroups() {
        return groups;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDevices(List<RoomDeviceBean> devices) {
        this.devices = devices;
    }

    public void setGroups(List<RoomBean> groups) {
        this.groups = groups;
    }
   }
