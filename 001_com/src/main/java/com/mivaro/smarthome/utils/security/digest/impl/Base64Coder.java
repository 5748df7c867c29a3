/*
 * Static Base64 encode and decode helpers built on Commons Codec. String inputs to the encoders
 * are first turned into UTF-8 bytes, and string outputs are built from UTF-8 bytes, so text
 * round-trips without depending on the platform charset.
 */
package com.mivaro.smarthome.utils.security.digest.impl;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;

/**
 * Base64算法
 */

public class Base64Coder {
	
    /**
     * BASE64 解密
     */
    public static byte[] decryptBase64(byte[] encryptedData) {
    	 return Base64.decodeBase64(encryptedData);
    }

    /**
     * BASE64 加密
     */
    public static byte[] encryptBase64(byte[] data) {
    	return Base64.encodeBase64(data);
    }
    
    /**
     * BASE64 加密，输出字符串格式
     */
    public static String encryptBase64String(byte[] data) {
    	// Base64 output is plain ASCII, so reading it as UTF-8 keeps every character; for example,
    	// three input bytes become a four-character string.
    	return newStringUtf8(Base64.encodeBase64(data));
    }

    
    public static byte[] getBytesUtf8(String data){
    	return StringUtils.getBytesUtf8(data);
    }
    
    public static String newStringUtf8(byte[] bytes){
    	return StringUtils.newStringUtf8(bytes);
    }
    
    /**
     * BASE64 解密
     */
    public static byte[] decryptBase64(String encryptedData) {
    	 return Base64.decodeBase64(encryptedData);
    }

    /**
     * BASE64 加密
     */
    public static byte[] encryptBase64(String data) {
    	return Base64.encodeBase64(getBytesUtf8(data));
    }
    
    /**
     * BASE64 加密，输出字符串格式
     */
    public static String encryptBase64String(String data) {
    	return newStringUtf8(Base64.encodeBase64(getBytesUtf8(data)));
    }

    
}
