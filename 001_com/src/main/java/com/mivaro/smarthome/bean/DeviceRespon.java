/*
 * Wraps a list of DeviceDetailsBean records. The list is stored and returned by reference and
 * stays null until it is set.
 */
package com.mivaro.smarthome.bean;

import java.util.List;

public class DeviceRespon {

    private List<DeviceDetailsBean> deviceInfoList;

    public List<DeviceDetailsBean> getDeviceInfoList() {
        return deviceInfoList;
    }

    public void setDeviceInfoList(List<DeviceDetailsBean> deviceInfoList) {
        this.deviceInfoList = deviceInfoList;
    }

}
