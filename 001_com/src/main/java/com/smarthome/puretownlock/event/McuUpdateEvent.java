/*
 * Holds one flag that reports whether an update succeeded. It is false until setMcuUpdateSuccess
 * is called.
 */
package com.smarthome.puretownlock.event;

public class McuUpdateEvent {

    private boolean mcuUpdateSuccess;

    public boolean isMcuUpdateSuccess() {
        return mcuUpdateSuccess;
    }

    public void setMcuUpdateSuccess(boolean mcuUpdateSuccess) {
        this.mcuUpdateSuccess = mcuUpdateSuccess;
    }
}
