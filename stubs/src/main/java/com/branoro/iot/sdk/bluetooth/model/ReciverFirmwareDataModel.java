// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// a firmware report a device sent (type byte, then its payload).
package com.branoro.iot.sdk.bluetooth.model;

public class ReciverFirmwareDataModel {
    private String mac;
    private int type;
    private byte[] payload;

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
