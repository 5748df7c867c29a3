// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// data a device sent, as BleManager tells its observers.
package com.branoro.iot.sdk.bluetooth.model;

public class ReciverByteDataModel {
    private String mac;
    private String uuid;
    private byte[] data;

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
