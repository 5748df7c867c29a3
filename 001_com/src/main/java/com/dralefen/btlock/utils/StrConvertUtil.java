package com.dralefen.btlock.utils;

/**
 * Number conversions of the lock protocol.
 */
public final class StrConvertUtil {

    private StrConvertUtil() {
    }

    /** Little-endian unsigned value of up to 4 bytes. */
    public static int bytesToIntLe(byte[] bytes) {
        int value = 0;
        for (int i = Math.min(bytes.length, 4) - 1; i >= 0; i--) {
            value = (value << 8) | (bytes[i] & 0xff);
        }
        return value;
    }
}
