package com.mivaro.router.blink.bean;

import java.io.Serializable;

/**
 * One terminal in the router's status reply (RouterStatusData.terminals): its name, MAC, system
 * type, flag (the second character online/offline, the third internet access), current speed and
 * its online and connect times in seconds. The device speed screen receives it as an extra.
 */
public class RouterStatusTerminal implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String mac;
    private int ostype;
    private String flag;
    private long speed;
    private long ontime;
    private long uptime;

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public int getOstype() {
        return ostype;
    }

    public String getFlag() {
        return flag;
    }

    public long getSpeed() {
        return speed;
    }

    public long getOntime() {
        return ontime;
    }

    public long getUptime() {
        return uptime;
    }
}
