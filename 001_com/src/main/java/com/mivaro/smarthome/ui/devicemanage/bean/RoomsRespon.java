package com.mivaro.smarthome.ui.devicemanage.bean;

import java.util.List;

/** Reply of the group list: the family's rooms and its devices. */
public class RoomsRespon {
    private List<RoomsBean> groups;
    private List<DeviceBean> devices;

    public List<RoomsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<RoomsBean> groups) {
        this.groups = groups;
    }

    public List<DeviceBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceBean> devices) {
        this.devices = devices;
    }
}
