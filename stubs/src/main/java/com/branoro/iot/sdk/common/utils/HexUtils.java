// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// the hex helpers its files call.
package com.branoro.iot.sdk.common.utils;

public final class HexUtils {
    private HexUtils() {
    }

    /** Two lower-case hex digits, e.g. 0x0a -> "0a". */
    public static String byteToHex(byte b) {
        return String.format("%02x", b & 0xff);
    }
}
