package com.mivaro.deviceconfignetwork.bean;

/**
 * What a configuration mode hands back when a device has joined the network: its MAC, the uuid it
 * reported (empty when the mode has none) and its model id.
 */
public class CommonConfigRespSuccessBean {
    private String mac;
    private String uuid;
    private String model;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public String toString() {
        return "CommonConfigRespSuccessBean{mac='" + mac + "', uuid='" + uuid + "', model='" + model + "'}";
    }
}
