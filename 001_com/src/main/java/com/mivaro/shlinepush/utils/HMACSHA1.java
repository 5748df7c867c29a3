package com.mivaro.shlinepush.utils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 计算HMACSHA1签名信息的类。
 */
public class HMACSHA1 {

	private static final String MAC_NAME = "HmacSHA1";
	private static final String ENCODING = "UTF-8";
	private static final String TAG = "HMACSHA1";
	/**
	 * 使用 HMAC-SHA1 签名方法对对encryptText进行签名
	 * 
	 * @param encryptText
	 *            被签名的字符串
	 * @param encryptKey
	 *            密钥
	 * @return 小写十六进制签名，失败时为 null
	 */
	public static String hMacSHA1Encrypt(String encryptText, String encryptKey) {
		// Key and text are both UTF-8 encoded. Any exception, including one from a null argument,
		// is logged and ends in null.
		try {
			// 生成一个指定 Mac 算法 的 Mac 对象
			Mac mac = Mac.getInstance(MAC_NAME);
			// 用给定密钥初始化 Mac 对象
			mac.init(new SecretKeySpec(encryptKey.getBytes(ENCODING), mac.getAlgorithm()));
			byte[] text = encryptText.getBytes(ENCODING);
			byte[] digest = mac.doFinal(text);
			StringBuilder sb = new StringBuilder(digest.length);
			if (digest.length > 0)
				for (byte b : digest) {
					// Each byte becomes two hex digits, so the 20-byte SHA-1 digest gives 40
					// characters, lowercased below.
					sb.append(String.format("%02X",b));
					
				}
			return sb.toString().toLowerCase();
		} catch (Exception e) {
			LogX.e("---计算hMacSha1签名失败",e.toString());
		}
		return null;

	}
}
