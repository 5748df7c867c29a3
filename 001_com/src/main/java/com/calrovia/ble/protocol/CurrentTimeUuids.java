/*
 * Holds the Current Time service UUID and its three characteristic UUIDs (current time, local time
 * information and reference time information) as constants.
 */
package com.calrovia.ble.protocol;

import java.util.UUID;

// 时间服务uuid信息
public final class CurrentTimeUuids {

    // 服务id
    public final static UUID currentTimeServiceUuid = UUID.fromString("00001805-0000-1000-8000-00805f9b34fb");

    public final static UUID currentTimeUuid = UUID.fromString("00002A2B-0000-1000-8000-00805f9b34fb");

    public final static UUID localTimeInfoUuid = UUID.fromString("00002A0F-0000-1000-8000-00805f9b34fb");// 当地时间信息

    public final static UUID referenceTimeInfoUuid = UUID.fromString("00002A14-0000-1000-8000-00805f9b34fb");// 参照时钟信息
}
