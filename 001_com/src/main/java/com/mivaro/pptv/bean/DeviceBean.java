/*
 * Holds one renderer's identity and display data: uuid is the value that tells renderers apart,
 * name and logo are for showing it, and devicetype is an int code this class does not interpret.
 */
package com.mivaro.pptv.bean;

import java.io.Serializable;

/**
 * A DLNA renderer found on the network, as DmcSdk reports it to CallbackImpl.
 */
public class DeviceBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uuid;
    private String name;
    private String logo;
    /**
     * A primitive int, so it reads 0 when never set, unlike the String fields, which read null.
     */
    private int devicetype;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }
}
