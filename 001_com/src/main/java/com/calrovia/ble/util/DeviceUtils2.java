package com.calrovia.ble.util;

import java.util.Locale;
import java.util.UUID;

/**
 * Device id helpers of the Bluetooth SDK.
 */
public final class DeviceUtils2 {

    private DeviceUtils2() {
    }

    /** A 16-bit Bluetooth SIG UUID prints as its 4 hex digits, any other in full. */
    public static String formatUuid(UUID uuid) {
        if (uuid == null) {
            return null;
        }
        String text = uuid.toString();
        if (text.startsWith("0000") && text.endsWith("-0000-1000-8000-00805f9b34fb")) {
            return text.substring(4, 8);
        }
        return text;
    }

    /** MAC without separators, upper case: the key the SDK files devices under. */
    public static String normalizeMac(String mac) {
        return mac == null ? null : mac.replace(":", "").toUpperCase(Locale.US);
    }
}
