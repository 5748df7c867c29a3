/*
 * Generates HMAC keys and computes HMAC tags, with keys passed around as Base64 text. initMacKey
 * creates a random key for an algorithm and returns it Base64-encoded. encryptHMAC decodes such a
 * string back to key bytes, runs the MAC over the data and returns the raw tag bytes, which
 * equalsDigest can compare. Both default to HmacMD5 when no algorithm name is given, so a key
 * should be generated and used under the same name.
 */
package com.mivaro.base.login.security.digest.impl;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC安全编码组件
 * 
 * 
 */

@SuppressWarnings ( { "restriction", "unused" })
public class HMACCoder {

    /**
     * 默认使用的HMAC算法
     */
    private static final String KEY_MAC = "HmacMD5";

    /**
     * 构造函数
     */
    public HMACCoder() {

    }

    /**
     * 是否相等编码
     * 
     * @param digestData
     *            摘要编码
     * @param data
     *            原编码
     * @return boolean
     */
    public static boolean equalsDigest(byte[] digestData, byte[] data) {
        return MessageDigest.isEqual(digestData, data);
    }

    /**
     * @param data
     *            需要处理的数据
     * @param key
     *            Base64编码的初始化的摘要密钥
     * @return byte[] 消息摘要编码数据
     */
    public static byte[] encryptHMAC(byte[] data, String key)
            throws InvalidKeyException, NoSuchAlgorithmException {
        return encryptHMAC(data, key, null);
    }

    /**
     * @param data
     *            需要处理的数据
     * @param key
     *            Base64编码的初始化的摘要密钥
     * @param which
     *            摘要算法名，如HmacMD5、HmacSHA1、HmacSHA256、HmacSHA384、HmacSHA512等
     * @return byte[] 消息摘要编码数据
     */
    public static byte[] encryptHMAC(byte[] data, String key, String which)
            throws NoSuchAlgorithmException, InvalidKeyException {
        SecretKey secretKey;
        // A null or empty name selects HmacMD5; any other name goes unchanged into SecretKeySpec
        // and then Mac.getInstance, so an unknown name throws NoSuchAlgorithmException there.
        if (which == null || which.length() == 0) {
            // 还原密钥
            secretKey = new SecretKeySpec(Base64Coder.decryptBase64(key),
                    KEY_MAC);
        } else {
            // If the Base64 key decodes to zero bytes, SecretKeySpec throws
            // IllegalArgumentException.
            secretKey = new SecretKeySpec(Base64Coder.decryptBase64(key), which);
        }
        // The Mac is looked up by the key's own algorithm, so the name chosen above decides both
        // the key type and the MAC; init must come before doFinal.
        Mac mac = Mac.getInstance(secretKey.getAlgorithm());
        // 初始化Mac
        mac.init(secretKey);
        // 执行消息摘要
        return mac.doFinal(data);

    }

    /**
     * @return String Base64编码的密钥
     */
    public static String initMacKey() throws NoSuchAlgorithmException {
        return initMacKey(null);
    }

    /**
     * @param which
     *            摘要算法名，如HmacMD5、HmacSHA1、HmacSHA256、HmacSHA384、HmacSHA512等
     *            , 默认为HmacMD5
     * @return String Base64编码的密钥
     */
    public static String initMacKey(String which)
            throws NoSuchAlgorithmException {
        KeyGenerator keyGenerator = null;
        if (which == null || which.length() == 0) {
            // KeyGenerator 获取发对称密钥的获取生成器
            keyGenerator = KeyGenerator.getInstance(KEY_MAC);
        } else {
            keyGenerator = KeyGenerator.getInstance(which);
        }
        // 生成对称密钥
        SecretKey secretKey = keyGenerator.generateKey();
        // getEncoded returns the raw key bytes, and Base64-encoding them gives the string form
        // that encryptHMAC decodes.
        return Base64Coder.encryptBase64String(secretKey.getEncoded());
    }
}
