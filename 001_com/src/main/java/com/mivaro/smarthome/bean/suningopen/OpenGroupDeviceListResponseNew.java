package com.mivaro.smarthome.bean.suningopen;

import java.util.ArrayList;

/** The answer of the open device list: code, desc, the user's groups (rooms) and devices. */
public class OpenGroupDeviceListResponseNew {

    private String code;
    private String desc;
    private ArrayList<OpenGroupListResponseNew> groups;
    private ArrayList<OpenDeviceListResponseNew> devices;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public ArrayList<OpenGroupListResponseNew> getGroups() {
        return groups;
    }

    public ArrayList<OpenDeviceListResponseNew> getDevices() {
        return devices;
    }
}
