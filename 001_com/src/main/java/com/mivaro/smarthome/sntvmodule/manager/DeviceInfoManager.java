/*
 * Keeps the id and detail bean of the currently selected device in one process-wide instance, read
 * and written through plain getters and setters. release resets the id to an empty string and the
 * details to null.
 */
package com.mivaro.smarthome.sntvmodule.manager;

import com.mivaro.smarthome.sntvmodule.model.bean.resBean.DeviceDetailsBean;

public class DeviceInfoManager {

    private String deviceId = "";// 设备Id

    public DeviceDetailsBean biuTvDetail = null;

    public static DeviceInfoManager getInstance() {
        return Inner.mDeviceInfoManager;
    }

    public DeviceDetailsBean getBiuTvDetail() {
        return biuTvDetail;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void release() {
        deviceId = "";
        biuTvDetail = null;
    }

    public void setDevice(DeviceDetailsBean biuTvDetail) {
        this.biuTvDetail = biuTvDetail;

    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    private DeviceInfoManager() {
    }

    /**
     * Holder class: the instance is built when Inner is first touched by getInstance, which makes
     * creation lazy and thread-safe through class initialization.
     */
    public static class Inner {
        private static DeviceInfoManager mDeviceInfoManager = new DeviceInfoManager();

        private Inner() {
        }
    }
}
