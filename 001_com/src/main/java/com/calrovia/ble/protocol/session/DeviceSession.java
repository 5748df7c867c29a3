package com.calrovia.ble.protocol.session;

/**
 * A connection of the SDK to one device.
 */
public abstract class DeviceSession {

    public abstract void close();
}
