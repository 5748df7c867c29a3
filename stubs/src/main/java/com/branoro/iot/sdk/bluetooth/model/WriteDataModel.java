// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// what BleManager tells its observers after a write: device, characteristic, data, whether it went out.
package com.branoro.iot.sdk.bluetooth.model;

public class WriteDataModel {
    private String mac;
    private String uuid;
    private byte[] data;
    private boolean success;

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
