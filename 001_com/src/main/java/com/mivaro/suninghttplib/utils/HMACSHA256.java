/*
 * Computes an HMAC-SHA256 of message keyed with secret, both encoded as UTF-8. It returns the
 * 32-byte result as 64 lower-case hex characters, or an empty string if anything throws.
 */
package com.mivaro.suninghttplib.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA256 signature of a text, in lower-case hex.
 */
public class HMACSHA256 {

    public static String sha256_HMAC(String message, String secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] hash = mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // The mask maps a negative byte into 0–255, so every byte becomes exactly two hex
                // digits; for example, -1 gives ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
