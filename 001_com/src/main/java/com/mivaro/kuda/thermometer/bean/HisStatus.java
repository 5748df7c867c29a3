/*
 * A serializable holder of four strings: a status index, deviceDttm, data1 and a device user id.
 * It has no logic. Each field starts null, and each getter returns exactly what its setter stored.
 */
package com.mivaro.kuda.thermometer.bean;

import java.io.Serializable;

public class HisStatus implements Serializable {
    private String statusIndex;

    public String getStatusIndex() {
        return statusIndex;
    }

    public void setStatusIndex(String statusIndex) {
        this.statusIndex = statusIndex;
    }

    private String deviceDttm;

    public String getDeviceDttm() {
        return deviceDttm;
    }

    public void setDeviceDttm(String deviceDttm) {
        this.deviceDttm = deviceDttm;
    }

    private String data1;

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    private String deviceUserId;

    public String getDeviceUserId() {
        return deviceUserId;
    }

    public void setDeviceUserId(String deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

}
