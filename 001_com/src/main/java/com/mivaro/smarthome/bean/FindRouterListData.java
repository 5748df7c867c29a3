package com.mivaro.smarthome.bean;

import java.util.List;

/**
 * A router found on the LAN (mDNS) or returned by the cloud, shown in the add-device list. Bind
 * status is a string: "0" means not yet bound.
 */
public class FindRouterListData {
    private String deviceId;
    private String modelId;
    private String uuid;
    private String gwId;
    private String name;
    private String modelName;
    private String modelIconUrl;
    private String bindStatus;
    private List<String> skuCodeList;

    public String getDeviceId() {
        return deviceId;
    }

    public String getModelId() {
        return modelId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getGwId() {
        return gwId;
    }

    public String getName() {
        return name;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelIconUrl() {
        return modelIconUrl;
    }

    public String getBindStatus() {
        return bindStatus;
    }

    public List<String> getSkuCodeList() {
        return skuCodeList;
    }
}
