/*
 * getMD5 hashes the text's UTF-8 bytes and writes each of the 16 digest bytes as two hex digits,
 * high half first, so every result is 32 characters.
 */
package com.mivaro.smarthome.utils.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digest of a text (UTF-8), in lower-case hex: request signatures and cache file names. */
public class MD5 {

    private MD5() {
    }

    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask removes the sign the shift carries: byte 0xA5 shifts to -6, masks to
                // 10, and gives "a5".
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
