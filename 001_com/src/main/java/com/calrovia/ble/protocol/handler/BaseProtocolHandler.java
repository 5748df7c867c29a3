/*
 * Abstract base for the BLE protocol handlers below: subclasses must implement onNotify, and
 * processResponse returns null unless a subclass overrides it.
 */
package com.calrovia.ble.protocol.handler;

import com.calrovia.ble.core.log.BaseLibraryHandler;

import java.util.UUID;

/**
 * Base Parser for BLE
 */
public abstract class BaseProtocolHandler extends BaseLibraryHandler {


    public abstract void onNotify(UUID serviceUuid, byte[] data, String address);


    public byte[] processResponse(String deviceMac, byte[] data, String deviceBroadcastID) {
        return null;
    }
}
