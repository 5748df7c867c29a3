// Stand-in for the EZVIZ open SDK (com.videogo.*), which no registry serves: only the members the app calls.
package com.videogo.openapi.bean;

public class EZCameraInfo {
    private String deviceSerial;
    private int cameraNo;

    public String getDeviceSerial() { return deviceSerial; }

    public int getCameraNo() { return cameraNo; }
}
