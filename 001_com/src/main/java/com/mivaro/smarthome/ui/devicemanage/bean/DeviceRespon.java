/*
 * Holds a list of DeviceDetailsBean entries as a plain bean whose getter and setter return and
 * store the list reference as given.
 */
package com.mivaro.smarthome.ui.devicemanage.bean;

import com.mivaro.smarthome.bean.DeviceDetailsBean;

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
