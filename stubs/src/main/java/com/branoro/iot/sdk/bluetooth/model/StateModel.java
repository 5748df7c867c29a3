// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// a connection state change that BleManager tells its observers.
package com.branoro.iot.sdk.bluetooth.model;

public class StateModel {
    private String mac;
    private int newState;
    private int status;

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setNewState(int newState) {
        this.newState = newState;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
