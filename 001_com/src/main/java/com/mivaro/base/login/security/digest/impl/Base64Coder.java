package com.mivaro.base.login.security.digest.impl;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;

/**
 * 使用base64包实现
 *
 */
@SuppressWarnings ( { "restriction" })
public class Base64Coder {

    /**
     * 用Base64类实现
     * 
     * @param data
     *            待解码数据
     * @return byte[] 解码字节数组
     */
    public static byte[] decryptBase64(byte[] data) {
        // Plain Base64 decoding, not decryption: no key is involved.
        return Base64.decodeBase64(data);
    }

    /**
     * 用Base64类实现
     * 
     * @param data
     *            待处理数据
     * @return byte[] 64位编码数据
     */
    public static byte[] encryptBase64(byte[] data) {
        return Base64.encodeBase64(data);
    }

    /**
     * 用Base64类实现
     * 
     * @param data
     *            待处理数据
     * @return String 64位编码字符串
     */
    public static String encryptBase64String(byte[] data) {
        // Base64 output is ASCII only, so reading it as UTF-8 loses nothing.
        return newStringUtf8(Base64.encodeBase64(data));
    }

    // Shared by the String overloads so every string is encoded as UTF-8.
    public static byte[] getBytesUtf8(String string) {
        return StringUtils.getBytesUtf8(string);
    }

    /**
     * 按UTF-8将字节数组转换为字符串
     * 
     * @param data
     *            待处理数据
     * @return String 原数据
     */
    public static String newStringUtf8(byte[] data) {
        return StringUtils.newStringUtf8(data);
    }

    /**
     * 用Base64类实现
     * 
     * @param str
     *            待解码数据
     * @return byte[] 解码字节数组
     */
    public static byte[] decryptBase64(String str) {
        // Returns raw bytes; pass them to newStringUtf8 to recover text that encryptBase64
        // produced.
        return Base64.decodeBase64(str);
    }

    /**
     * 用Base64类实现
     * 
     * @param str
     *            待处理数据
     * @return byte[] 64位编码数据
     */
    public static byte[] encryptBase64(String str) {
        // The text is turned into UTF-8 bytes first, e.g. "中" becomes E4 B8 AD and encodes to
        // "5Lit".
        return Base64.encodeBase64(getBytesUtf8(str));
    }

    /**
     * 用Base64类实现
     * 
     * @param str
     *            待处理数据
     * @return String 64位编码字符串
     */
    public static String encryptBase64String(String str) {
        return newStringUtf8(Base64.encodeBase64(getBytesUtf8(str)));
    }
}
