package com.mivaro.bluetooth.omiyafatscale.sdk;

/**
 * Byte helpers of the omiya scale's frames (header 0xCA, fields big-endian, an XOR check byte).
 */
public final class BytesUtil {

    private BytesUtil() {
    }

    /** XOR of b[start] to b[end], both included. */
    public static byte getDatasXor(byte[] b, int start, int end) {
        byte x = 0;
        for (int i = start; i <= end; i++) {
            x ^= b[i];
        }
        return x;
    }

    /** length bytes of array from start. */
    public static byte[] subBytes(byte[] array, int start, int length) {
        byte[] out = new byte[length];
        System.arraycopy(array, start, out, 0, length);
        return out;
    }

    /** The bytes read as an unsigned big-endian number. */
    public static int bytesToInt(byte[] b) {
        int v = 0;
        for (byte x : b) {
            v = (v << 8) | (x & 0xFF);
        }
        return v;
    }

    /** Writes value big-endian into b[index..index+3]. */
    public static void putInt(byte[] b, int value, int index) {
        b[index] = (byte) (value >> 24);
        b[index + 1] = (byte) (value >> 16);
        b[index + 2] = (byte) (value >> 8);
        b[index + 3] = (byte) value;
    }

    /** Writes value big-endian into b[index..index+1]. */
    public static void putShort(byte[] b, short value, int index) {
        b[index] = (byte) (value >> 8);
        b[index + 1] = (byte) value;
    }

    /** "CA1102" for {0xCA, 0x11, 0x02}. */
    public static String bytesToHexString(byte[] b) {
        if (b == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xFF));
        }
        return sb.toString();
    }
}
