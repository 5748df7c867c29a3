package com.wellarix.smartpregnancy.utils;

/**
 * CRC-8 (polynomial x^8 + x^2 + x + 1, initial value 0) that closes each thermometer command.
 */
public final class CRC {

    private CRC() {
    }

    public static byte calcCrc8(byte[] data, int offset, int length) {
        int crc = 0;
        for (int i = offset; i < offset + length; i++) {
            crc ^= data[i] & 0xff;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xff : (crc << 1) & 0xff;
            }
        }
        return (byte) crc;
    }
}
