package com.wellarix.smartpregnancy.utils;

/**
 * Base64 text of bytes (standard alphabet, with padding), as the saved login keeps its password.
 */
public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return java.util.Base64.getDecoder().decode(text);
    }
}
