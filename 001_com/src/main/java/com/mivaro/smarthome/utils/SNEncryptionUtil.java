package com.mivaro.smarthome.utils;

import com.mivaro.smarthome.utils.security.asymmetric.impl.RSACoder;
import com.mivaro.smarthome.utils.security.digest.impl.Base64Coder;

/**
 * 加密工具类
 * 
 */
public class SNEncryptionUtil {

	/**
	 * RSA签名
	 * 
	 * @param plainText
	 * @param privateKey
	 * @return
	 * @throws Exception
	 */
	public static String signRSA(String plainText, String privateKey) throws Exception {
		RSACoder rsaCoder = new RSACoder();
		return rsaCoder.sign(plainText.getBytes(), privateKey);
	}

	/**
	 * RSA 加密
	 * 
	 * @param plainText
	 * @param publicKey
	 * @return String
	 * @throws Exception
	 */
	public static String encryptRSA(String plainText, String publicKey) throws Exception {
		RSACoder rsaCoder = new RSACoder();
		String temp = new String(plainText.getBytes("UTF-8"), "UTF-8");
		byte[] content = rsaCoder.encryptByPublicKey(temp.getBytes("UTF-8"), publicKey);
		return Base64Coder.encryptBase64String(content);
	}
	
	/** 
     * RSA 解密 
     * @param enStr
     * @param privateKey 私钥
     * @return String 
     * @throws Exception 
     */  
	public static String decryptRSA(String enStr, String privateKey) throws Exception {
		
		RSACoder rsa = new RSACoder();
		byte[] b = rsa.decryptByPrivateKey(Base64Coder.decryptBase64(enStr), privateKey);
		return new String(b, "UTF-8");
	}
}
