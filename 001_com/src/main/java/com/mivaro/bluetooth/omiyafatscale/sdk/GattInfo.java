package com.mivaro.bluetooth.omiyafatscale.sdk;

import java.util.UUID;

/** GATT identifiers the omiya scale's service uses. */
public final class GattInfo {

    /** The client characteristic configuration descriptor that switches notifications on. */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private GattInfo() {
    }
}
