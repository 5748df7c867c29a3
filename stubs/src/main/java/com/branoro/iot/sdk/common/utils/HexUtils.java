// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// the hex and byte helpers its files call. Multi-byte numbers are little-endian, as the scan
// result's fields are laid out (the IP and the manufacturer code are read low byte first).
package com.branoro.iot.sdk.common.utils;

public final class HexUtils {
    private HexUtils() {
    }

    /** Two lower-case hex digits, e.g. 0x0a -> "0a". */
    public static String byteToHex(byte b) {
        return String.format("%02x", b & 0xff);
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(byteToHex(b));
        }
        return sb.toString();
    }

    /** "a1b2c3" -> {0xa1, 0xb2, 0xc3}; null for an odd length or a non-hex digit. */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    /** The byte pairs in reverse order: "a1b2c3" -> "c3b2a1". */
    public static String reverseHex(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = hex.length() - 2; i >= 0; i -= 2) {
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }

    /** The eight bits of a byte, high bit first. */
    public static String byteToBinary(byte b) {
        String s = Integer.toBinaryString(b & 0xff);
        return "00000000".substring(s.length()) + s;
    }

    /** An eight-digit bit string (as byteToBinary writes) or two hex digits, as one byte. */
    public static byte hexToByte(String s) {
        return (byte) Integer.parseInt(s, s.length() == 8 ? 2 : 16);
    }

    public static int bytesToInt(byte[] bytes) {
        int v = 0;
        for (int i = Math.min(bytes.length, 4) - 1; i >= 0; i--) {
            v = (v << 8) | (bytes[i] & 0xff);
        }
        return v;
    }

    public static short bytesToShort(byte[] bytes) {
        return (short) bytesToInt(bytes);
    }

    public static byte[] intToBytes(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    public static String bytesToString(byte[] bytes) {
        return toHex(bytes);
    }
}
