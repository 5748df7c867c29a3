package com.mivaro.smarthome.ui.routerbind.bean;

/** A device model that can be bound under a gateway: its sku, model and the seconds a bind may take. */
public class SubRouterDevice {
    private String skuCode;
    private String skuName;
    private String skuIconUrl;
    private String modelId;
    private int bindExpireTime;

    public String getSkuCode() {
        return skuCode;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getSkuIconUrl() {
        return skuIconUrl;
    }

    public String getModelId() {
        return modelId;
    }

    public int getBindExpireTime() {
        return bindExpireTime;
    }
}
