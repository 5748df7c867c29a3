/*
 * Holds one device model parsed from the device-type list response in DeviceInstructionActivity:
 * its icon URL, id, name and SKU codes, each with a plain getter and setter.
 */
package com.mivaro.smarthome.ui.deviceinstr.Bean;

import java.util.List;

/**
 * Description : 设备型号总体信息
 */

public class AllDeviceBean {
    private String modelIconUrl;
    private String modelId;
    private String modelName;
    /**
     * Each entry is one SKU code. The adapter shows the first two codes and, on a click, requests
     * an instruction for every code.
     */
    private List<String> skuCodeList;

    public String getModelIconUrl() {
        return modelIconUrl;
    }

    public String getModelId() {
        return modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public List<String> getSkuCodeList() {
        return skuCodeList;
    }

    public void setModelIconUrl(String modelIconUrl) {
        this.modelIconUrl = modelIconUrl;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setSkuCodeList(List<String> skuCodeList) {
        this.skuCodeList = skuCodeList;
    }

}
