/*
 * Holds four strings, deviceDttm, deviceId, devUserId and userId, each with a getter and a setter
 * and each null until set. Because the class is Serializable, an instance can travel in an Intent
 * or Bundle extra.
 */
package com.mivaro.bluetooth.commonfatscale.bean;

import java.io.Serializable;
import java.util.List;

public class HistoryDataDeleteReqBody implements Serializable {
    private String deviceDttm;

    public String getDeviceDttm() {
        return deviceDttm;
    }

    public void setDeviceDttm(String deviceDttm) {
        this.deviceDttm = deviceDttm;
    }

    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    private String devUserId;

    public String getDevUserId() {
        return devUserId;
    }

    public void setDevUserId(String devUserId) {
        this.devUserId = devUserId;
    }

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
