/*
 * Holds the Battery Service and Battery Level characteristic UUIDs, both standard 16-bit values on
 * the Bluetooth base UUID.
 */
package com.calrovia.ble.protocol;

import java.util.UUID;

/**
 * 电池服务uuid信息
 */
public final class BatteryUuids {

    // 服务id
    public final static UUID batteryServiceUuid = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");

    public final static UUID batteryLevelUuid = UUID.fromString("00002A19-0000-1000-8000-00805f9b34fb");
}
