package com.smarthome.puretownlock.event;

public class ConnectionStatusEvent {

    /**
     * The lock's link state as the presenter names it: onStartConnect, onConnectSuccess,
     * onConnectFail, onDisConnected, onLocked, onBindMode, onAdminMode.
     */
    private String connected;

    public ConnectionStatusEvent(String connected) {
        this.connected = connected;
    }

    public String getConnected() {
        return connected;
    }
}
