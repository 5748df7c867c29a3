package com.mivaro.base.login.utils;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    private static final String OFFSET = "elpmaxe.omed.www";

    private static final String CIPHER = "www.demo.example";

    private static final String CIPHER_MODE = "AES/CBC/PKCS5Padding";
    private static final String ENCRYPT_ALGORITHM = "AES";


    /**
     * Encrypts or decrypts data using AES 128 bit key cipher.
     * Cipher.ENCRYPT_MODE for encrypt and Cipher.DECRYPT_MODE for decrypt.
     *
     * @param data chunk of bytes for encryption or decryption.
     * @param key  for data transform in 16 bytes length
     * @param iv   initialization vector
     * @param mode be Cipher.ENCRYPT_MODE for encrypt and Cipher.DECRYPT_MODE
     *             for decrypt.
     * @return transformed bytes
     * @throws SecurityException
     */
    public static byte[] aes128(byte[] data, byte[] key, byte[] iv, int mode) throws SecurityException {
        try {
            // Validate the 128-bit AES key and the cipher mode.
            if (key == null || key.length != 16) {
                throw new IllegalArgumentException(
                        "AES key length must be 128 bit");
            }
            if (mode != Cipher.DECRYPT_MODE && mode != Cipher.ENCRYPT_MODE) {
                throw new IllegalArgumentException(
                        "AES mode must be Cipher.DECRYPT_MODE or Cipher.ENCRYPT_MODE");
            }
            SecretKeySpec skeySpec = new SecretKeySpec(key, ENCRYPT_ALGORITHM);
            IvParameterSpec ivspec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance(CIPHER_MODE);
            cipher.init(mode, skeySpec, ivspec);
            return cipher.doFinal(data);
        } catch (Exception ex) {
            throw new SecurityException(ex);
        }

    }


    /**
     * 解密
     *
     * @param content base64字符串
     * @return AES解密字符串
     */
    public static String decodeBase64AES(String content) throws SecurityException {

        byte[] bytes = aes128(Base64.decodeBase64(content)
                , StringUtils.getBytesUtf8(CIPHER)
                , StringUtils.getBytesUtf8(OFFSET)
                , Cipher.DECRYPT_MODE);
        return StringUtils.newStringUtf8(bytes);
    }

    /**
     * 加密
     *
     * @param content 原文
     * @throws SecurityException
     */
    public static String encodeAESBase64(String content) throws SecurityException {

        byte[] bytes = aes128(StringUtils.getBytesUtf8(content)
                , StringUtils.getBytesUtf8(CIPHER)
                , StringUtils.getBytesUtf8(OFFSET)
                , Cipher.ENCRYPT_MODE);
        return Base64.encodeBase64String(bytes);
    }


    /**
     * 加密(加密后将base64结果中的特殊字符替换为urlSafe形式)
     *
     * @param content 原文
     * @throws SecurityException
     */
    public static String encodeAESBase64UrlSafe(String content) throws SecurityException {

        byte[] bytes = aes128(StringUtils.getBytesUtf8(content)
                , StringUtils.getBytesUtf8(CIPHER)
                , StringUtils.getBytesUtf8(OFFSET)
                , Cipher.ENCRYPT_MODE);
        String ret = Base64.encodeBase64String(bytes);
        return replaceSpecialChar(ret);
    }

    /**
     * 将特殊字符替换
     *
     * @param ret base64字符串
     * @return 替换后的字符串
     */
    private static String replaceSpecialChar(String ret) {
        ret = ret.replace("+", "(");
        ret = ret.replace("/", ")");
        ret = ret.replace("*", "*").equals(ret) ? ret.replace("=", "*") : ret.replace("=", "*");
        return ret;
    }

    /**
     * 将特殊字符还原
     *
     * @param ret urlSafe字符串
     * @return 还原后的base64字符串
     */
    private static String revertSpecialChar(String ret) {
        ret = ret.replace("(", "+");
        ret = ret.replace(")", "/");
        ret = ret.replace("*", "=");
        return ret;
    }

    /**
     * 解密
     * 传入的是urlSafe形式的字符串，需要先还原特殊字符，再进行BASE64解码和AES解密
     * @param content urlSafe的base64字符串
     * @return AES解密字符串
     */
    public static String urlSafeDecodeBase64AES(String content) throws SecurityException {
        byte[] bytes = aes128(Base64.decodeBase64(revertSpecialChar(content))
                , StringUtils.getBytesUtf8(CIPHER)
                , StringUtils.getBytesUtf8(OFFSET)
                , Cipher.DECRYPT_MODE);
        return StringUtils.newStringUtf8(bytes);
    }


}
