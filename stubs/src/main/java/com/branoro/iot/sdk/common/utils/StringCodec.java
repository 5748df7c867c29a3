// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// decodes the device type that a module writes into its SSID field, "midea_xx_yyyy" -> "0xxx".
package com.branoro.iot.sdk.common.utils;

public final class StringCodec {
    private StringCodec() {
    }

    /** The second "_" part of an SSID such as "midea_ac_1234" as "0x.." (null if it has none). */
    public static String decode(String ssid) {
        if (ssid == null) {
            return null;
        }
        String[] parts = ssid.split("_");
        return parts.length >= 3 ? "0x" + parts[1] : null;
    }
}
