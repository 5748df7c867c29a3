// Stand-in for the EZVIZ open SDK (com.videogo.*), which no registry serves: only the members the app calls.
package com.videogo.openapi.bean;

public class EZDeviceInfo {
    private String deviceSerial, deviceName;
    private int status;

    public String getDeviceSerial() { return deviceSerial; }

    public String getDeviceName() { return deviceName; }

    public int getStatus() { return status; }
}
