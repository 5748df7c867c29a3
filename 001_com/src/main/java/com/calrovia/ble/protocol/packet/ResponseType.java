package com.calrovia.ble.protocol.packet;

/**
 * What reply a packet written to a device waits for.
 */
public enum ResponseType {
    UNKNOWN
}
