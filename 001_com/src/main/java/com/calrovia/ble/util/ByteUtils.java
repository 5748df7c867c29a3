package com.calrovia.ble.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;
import java.util.zip.CRC32;

/**
 * Byte and hex helpers of the device protocol. Hex strings are upper case without separators;
 * multi-byte commands are big-endian, measurement values are IEEE-11073 (S)FLOAT little-endian
 * as the Bluetooth health profiles carry them.
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    public static int toUnsignedInt(byte b) {
        return b & 0xff;
    }

    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02X", b & 0xff));
        }
        return sb.toString();
    }

    public static String toHexString(byte[] bytes) {
        return bytesToHexString(bytes);
    }

    /** Hex with a space between bytes, for logs. */
    public static String toHexDump(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format(Locale.US, "%02X", bytes[i] & 0xff));
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(char[] hex) {
        int len = hex.length / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) ((Character.digit(hex[2 * i], 16) << 4) | Character.digit(hex[2 * i + 1], 16));
        }
        return out;
    }

    public static byte[] hexToBytes(String hex) {
        return hexToBytes(hex.toCharArray());
    }

    public static byte[] charsToBytes(char[] hex) {
        return hexToBytes(hex);
    }

    /** CRC-32 of the bytes a hex string holds, as 8 hex digits. */
    public static String crc32(String hex) {
        CRC32 crc = new CRC32();
        crc.update(hexToBytes(hex.replace(" ", "")));
        return String.format(Locale.US, "%08X", crc.getValue());
    }

    public static boolean compareHex(String a, String b) {
        return a != null && b != null && a.equalsIgnoreCase(b);
    }

    /** Big-endian. */
    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static short toShort(byte[] bytes, ByteOrder order) {
        return ByteBuffer.wrap(bytes, 0, 2).order(order).getShort();
    }

    /** IEEE-11073 16-bit SFLOAT (little-endian): 4-bit exponent, 12-bit mantissa. */
    public static float toMeasurementValue(byte[] bytes) {
        int raw = (bytes[0] & 0xff) | ((bytes[1] & 0xff) << 8);
        int mantissa = raw & 0x0fff;
        if (mantissa >= 0x0800) {
            mantissa -= 0x1000;
        }
        int exponent = (raw >> 12) & 0x0f;
        if (exponent >= 0x08) {
            exponent -= 0x10;
        }
        return (float) (mantissa * Math.pow(10, exponent));
    }

    /** IEEE-11073 SFLOAT with two decimals when they fit the 12-bit mantissa, else fewer. */
    public static byte[] floatToShortBytes(float value) {
        int exponent = -2;
        long mantissa = Math.round(value * 100);
        while ((mantissa > 2047 || mantissa < -2048) && exponent < 7) {
            exponent++;
            mantissa = Math.round(value / Math.pow(10, exponent));
        }
        int raw = ((exponent & 0x0f) << 12) | ((int) mantissa & 0x0fff);
        return new byte[]{(byte) raw, (byte) (raw >> 8)};
    }

    public static byte[] toTwoBytes(float value) {
        return floatToShortBytes(value);
    }

    /** IEEE-11073 32-bit FLOAT (little-endian): 8-bit exponent, 24-bit mantissa, two decimals. */
    public static byte[] floatToBytes(float value) {
        int mantissa = Math.round(value * 100) & 0x00ffffff;
        int raw = (0xfe << 24) | mantissa;
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(raw).array();
    }

    public static byte[] toFourBytes(float value) {
        return floatToBytes(value);
    }
}
