/*
 * Wraps the device list in one object, each entry a DeviceDetailsBean; the list is null until set
 * and is handed back by reference.
 */
package com.mivaro.smarthome.sntvmodule.model.bean.resBean;

import java.util.List;

public class DeviceRespon {

    /**设备列表*/
    private List<DeviceDetailsBean> deviceInfoList;

    public List<DeviceDetailsBean> getDeviceInfoList() {
        return deviceInfoList;
    }

    public void setDeviceInfoList(List<DeviceDetailsBean> deviceInfoList) {
        this.deviceInfoList = deviceInfoList;
    }
}
