/*
 * Gathers the UUIDs for the standard Blood Pressure service and its characteristics, plus a custom
 * service with five numbered characteristics and one write characteristic, as shared constants.
 */
package com.calrovia.ble.protocol;

import java.util.UUID;

// 血压服务uuid信息
public final class BloodPressureUuids {

    /**
     * Each standard UUID here expands a 16-bit Bluetooth SIG number onto the base
     * 0000xxxx-0000-1000-8000-00805f9b34fb form.
     */
    public final static UUID bloodPressureServiceUuid = UUID.fromString("00001810-0000-1000-8000-00805f9b34fb");

    public final static UUID bloodPressureFeatureUuid = UUID.fromString("00002A49-0000-1000-8000-00805f9b34fb");

    public final static UUID bloodPressureMeasurementUuid = UUID.fromString("00002A35-0000-1000-8000-00805f9b34fb");

    public final static UUID intermediateCuffPressureUuid = UUID.fromString("00002A36-0000-1000-8000-00805f9b34fb");

    // 自定义uuid
    public final static UUID customServiceUuid = UUID.fromString("00008A81-0000-1000-8000-00805f9b34fb");

    /**
     * The custom characteristics reuse the same base UUID and differ only in the 16-bit part,
     * which runs from 8A01 to 8A06 across the six entries.
     */
    public final static UUID customCharacter1Uuid = UUID.fromString("00008A01-0000-1000-8000-00805f9b34fb");

    public final static UUID customCharacter2Uuid = UUID.fromString("00008A02-0000-1000-8000-00805f9b34fb");

    public final static UUID customCharacter3Uuid = UUID.fromString("00008A03-0000-1000-8000-00805f9b34fb");

    public final static UUID customCharacter4Uuid = UUID.fromString("00008A04-0000-1000-8000-00805f9b34fb");

    public final static UUID customCharacter5Uuid = UUID.fromString("00008A05-0000-1000-8000-00805f9b34fb");

    public final static UUID customWriteUuid = UUID.fromString("00008A06-0000-1000-8000-00805f9b34fb");
}
