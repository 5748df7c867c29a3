/*
 * Holds one entry of the found-device list as plain strings (binding detail and status, device id
 * and name, model id), filled by Gson when FindMcListHandler parses a FindMcListRespBean. There
 * are no checks, so any field missing from the reply JSON stays null.
 */
package com.mivaro.smarthome.snnetconfiglibrary.bean.findMcList;

public class FindMcInfoListBean {

    /**
     * 绑定详情
     */
    private String bindDetail;

    /**
     * 绑定状态
     */
    private String bindStatus;

    /**
     * 设备id
     */
    private String deviceId;

    /**
     * 设备名
     */
    private String deviceName;

    /**
     * 型号id
     */
    private String modelId;

    public String getBindDetail () {
        return bindDetail;
    }

    public String getBindStatus () {
        return bindStatus;
    }

    public String getDeviceId () {
        return deviceId;
    }

    public String getDeviceName () {
        return deviceName;
    }

    public String getModelId () {
        return modelId;
    }

    public void setBindDetail (String bindDetail) {
        this.bindDetail = bindDetail;
    }

    public void setBindStatus (String bindStatus) {
        this.bindStatus = bindStatus;
    }

    public void setDeviceId (String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName (String deviceName) {
        this.deviceName = deviceName;
    }

    public void setModelId (String modelId) {
        this.modelId = modelId;
    }
}
