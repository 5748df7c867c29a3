/*
 * Holds a list of PostAddChildernDevieItem under deviceList. The setter stores the caller's list
 * itself, not a copy.
 */
package com.mivaro.smarthome.bean.router;

import java.util.List;

public class AddChildernDeviceList {

    private List<PostAddChildernDevieItem> deviceList;

    public List<PostAddChildernDevieItem> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<PostAddChildernDevieItem> deviceList) {
        this.deviceList = deviceList;
    }
}
