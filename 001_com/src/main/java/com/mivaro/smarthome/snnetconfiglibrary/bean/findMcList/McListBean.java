/*
 * Pairs a device id with a model id as two plain strings, the same identifiers each
 * FindMcInfoListBean carries but without name or binding data.
 */
package com.mivaro.smarthome.snnetconfiglibrary.bean.findMcList;

public class McListBean {

    /**
     * 设备id
     */
    private String deviceId;

    /**
     * 型号id
     */
    private String modelId;

    public String getDeviceId () {
        return deviceId;
    }

    public String getModelId () {
        return modelId;
    }

    public void setDeviceId (String deviceId) {
        this.deviceId = deviceId;
    }

    public void setModelId (String modelId) {
        this.modelId = modelId;
    }
}
