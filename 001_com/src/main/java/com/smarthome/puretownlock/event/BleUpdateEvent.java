/*
 * Holds one flag that reports whether an update succeeded. It is false until set.
 */
package com.smarthome.puretownlock.event;

public class BleUpdateEvent {

    private boolean bleUpdateSuccess;

    public boolean isBleUpdateSuccess() {
        return bleUpdateSuccess;
    }

    public void setBleUpdateSuccess(boolean bleUpdateSuccess) {
        this.bleUpdateSuccess = bleUpdateSuccess;
    }
}
