package com.mivaro.deviceconfignetwork.configuremode.fastprovision;

/**
 * A module that answered the fast-provision broadcast: its MAC and the product id (model id) it
 * sent with it.
 */
public class FastProvisionModuleInfo {
    private String mac;
    private String modelId;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }
}
