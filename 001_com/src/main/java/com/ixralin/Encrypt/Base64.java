package com.ixralin.Encrypt;

/**
 * Standard Base64 text of bytes (with padding, no line breaks).
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
