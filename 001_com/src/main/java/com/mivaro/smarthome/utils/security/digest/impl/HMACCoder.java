package com.mivaro.smarthome.utils.security.digest.impl;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC*摘要实现
 * HMAC MD5/SHA算法
 * MAC Message Authentication Code 
 * 消息认证码，能防确保数据完整性，同时能提供数据源认证
 */

public class HMACCoder {
	
	// 默认HMAC算法
	private static final String KEY_MAC = "HmacMD5";

	/**
     * HMAC 加密
     * @param data  加密的数据
     * @return 摘要
     * @throws NoSuchAlgorithmException 
     * @throws InvalidKeyException 
     */
    public static byte[] encryptHMAC(byte[] data, String key) throws InvalidKeyException, NoSuchAlgorithmException {
        // Uses the default HmacMD5 algorithm.
        return encryptHMAC(data, key, null);
    }
    
    /**
     * 校验两个HMac是否一致
     * @param hmacDigest1
     * @param hmacDigest2
     * @return
     */
	public static boolean equalsDigest(byte[] hmacDigest1, byte[] hmacDigest2) {
		// Uses MessageDigest.isEqual, so MACs of different lengths never match.
		return MessageDigest.isEqual(hmacDigest1, hmacDigest2);
	}

    /**
     * 初始化HMAC密钥
     * @return
     * @throws NoSuchAlgorithmException
     */
   public static String initMacKey() throws NoSuchAlgorithmException {
       return initMacKey(null);
   }
   
    /**
     * HMAC 加密
     * @param data  加密的数据， 
     * @param key 摘要密钥，需要BASE64后传输，且摘要接收方约定双号使用相同的秘钥
     * @param algorithm 摘要算法，如果为null，以@see: KEY_MAC
     * @return 摘要
     * @throws NoSuchAlgorithmException 
     * @throws InvalidKeyException 
     */
    public static byte[] encryptHMAC(byte[] data, String key, String algorithm) throws NoSuchAlgorithmException, InvalidKeyException {

    	SecretKey secretKey = null;
    	
    	// A null or empty algorithm falls back to KEY_MAC (HmacMD5).
    	if(null == algorithm || algorithm.length() == 0) {
    		// The key must be Base64 text, the form that initMacKey returns.
    		secretKey = new SecretKeySpec(Base64Coder.decryptBase64(key), KEY_MAC);
    	} else {
    		secretKey = new SecretKeySpec(Base64Coder.decryptBase64(key), algorithm);
    	}
    	
        // The Mac is looked up by the key's algorithm name. An unknown name throws
        // NoSuchAlgorithmException here, after the key is built.
        Mac mac = Mac.getInstance(secretKey.getAlgorithm());
        // A new Mac is created on every call, so calls share no state.
        mac.init(secretKey);
		return mac.doFinal(data);
    }
    
    /**
     * 初始化HMAC密钥
     * @return
     * @throws NoSuchAlgorithmException
     */
   public static String initMacKey(String algorithm) throws NoSuchAlgorithmException {
	   KeyGenerator keyGenerator = null;
	   
	   if(null == algorithm || algorithm.length() == 0) {
		   keyGenerator = KeyGenerator.getInstance(KEY_MAC);
	   } else {
		   keyGenerator = KeyGenerator.getInstance(algorithm);
	   }
       
       // Pass the same algorithm name to encryptHMAC when using this key.
       SecretKey secretKey = keyGenerator.generateKey();
       // 用Base64加密进行传输
       return Base64Coder.encryptBase64String(secretKey.getEncoded());
   }
}
