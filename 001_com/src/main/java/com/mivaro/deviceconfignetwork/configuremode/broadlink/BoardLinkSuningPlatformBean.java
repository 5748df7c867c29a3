package com.mivaro.deviceconfignetwork.configuremode.broadlink;

/** The "suning_platform" part of a Broadlink device's control answer: its MAC, model and uuid. */
public class BoardLinkSuningPlatformBean {
    private String mac;
    private String model;
    private String uuid;

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public String getUuid() {
        return uuid;
    }
}
