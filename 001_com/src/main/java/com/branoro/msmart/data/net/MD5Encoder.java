package com.branoro.msmart.data.net;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 of the msmart frames and keys: a 32-character hex text, or the 16 digest bytes. */
public class MD5Encoder {

    public static String encode32(String src) {
        StringBuilder sb = new StringBuilder();
        for (byte b : encode32(src.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] encode32(byte[] src) {
        try {
            return MessageDigest.getInstance("MD5").digest(src);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
