package com.mivaro.smarthome.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Password-based encryption of short texts (account data, QR codes) with the security package's
 * PBECoder (PBEWithMD5AndDES). The salt is the first 8 bytes of the password's MD5, so the same
 * password decrypts; the cipher text travels as hex. A text that does not decrypt gives "".
 */
public class PBECoder {

    private static byte[] salt(String password) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
        byte[] salt = new byte[8];
        System.arraycopy(md5, 0, salt, 0, 8);
        return salt;
    }

    public static String encrypty(String password, String text) {
        try {
            byte[] data = com.mivaro.smarthome.utils.security.symmetric.impl.PBECoder.encrypt(
                    text.getBytes(StandardCharsets.UTF_8), password, salt(password));
            StringBuilder hex = new StringBuilder();
            for (byte b : data) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypty(String password, String hex) {
        try {
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(com.mivaro.smarthome.utils.security.symmetric.impl.PBECoder.decrypt(
                    data, password, salt(password)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
