/*
 * Wraps AES/ECB/PKCS5Padding encryption of byte arrays and of hex-string forms of them, with a
 * shared key derived from SIGN_STR. Every method catches any exception, prints its stack trace and
 * returns null instead.
 */
package com.branoro.msmart.data.net;

import com.branoro.msmart.util.Util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES128Coder {

    public static final String SIGN_STR = "YOUR_SIGN_KEY";
    /**
     * The key is the bytes parsed from the hex string MD5Encoder.encode32 returns for SIGN_STR; an
     * AES cipher accepts only 16, 24 or 32 key bytes.
     */
    public static final byte[] ENC_KEY = Util.hexStringToBytes(
            MD5Encoder.encode32(SIGN_STR));

    /**
     * 加密
     *
     * @param content  需要加密的内容
     * @param password 加密密码
     */
    public static String encode(String content, String password) {
        String strRet = null;
        try {
            // Content is UTF-8 encoded, but the password bytes use the platform default charset
            // and serve directly as the key, so their count must be 16, 24 or 32.
            strRet = Util.bytesToUcHexString(encode(content.getBytes("utf-8"), password.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strRet;
    }

    /**
     * 解密
     *
     * @param content  待解密内容
     * @param password 解密密钥
     */
    public static String decode(String content, String password) {
        String strRet = null;
        try {
            byte[] srcBs = Util.hexStringToBytes(content);
            byte[] enCodeFormat = password.getBytes();
            // Plaintext bytes become a String in the platform default charset.
            strRet = new String(decode(srcBs, enCodeFormat));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strRet;
    }


    /**
     * 加密
     *
     * @param content 需要加密的内容
     * @param keyBs   加密密钥
     */
    public static byte[] encode(byte[] content, byte[] keyBs) {
        byte[] encryptedText = null;
        try {
            SecretKeySpec key = new SecretKeySpec(keyBs, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS5 padding always adds 1 to 16 bytes, so 5 input bytes encrypt to 16 and 16 bytes
            // to 32.
            encryptedText = cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedText;
    }

    /**
     * 解密
     *
     * @param content 待解密内容
     * @param keyBs   解密密钥
     */
    public static byte[] decode(byte[] content, byte[] keyBs) {
        byte[] result = null;
        try {
            SecretKeySpec key = new SecretKeySpec(keyBs, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // A wrong key, or an input length that is not a multiple of 16, throws inside doFinal
            // and yields null.
            result = cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
