package com.mivaro.smarthome.utils.security.asymmetric;

import java.util.Map;

/**
 * 非对称加密算法接口
 */
public interface AsymmetricCoder {

	/**
	 * 私钥解密
	 * @param data
	 * @param privateKey
	 * @return
	 * @throws Exception
	 */
	byte[] decryptByPrivateKey(byte[] data, String privateKey) throws Exception;

	/**
	 * 公钥解密
	 * @param data
	 * @param publicKey
	 * @return
	 * @throws Exception
	 */
	byte[] decryptByPublicKey(byte[] data, String publicKey) throws Exception;
	/**
	 * 公钥加密
	 * @param data
	 * @param publicKey
	 * @return
	 * @throws Exception
	 */
	byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception;
	/**
	 * 私钥加密
	 * @param data
	 * @param privateKey
	 * @return
	 * @throws Exception
	 */
	byte[] encryptByPrivateKey(byte[] data, String privateKey) throws Exception;
	/**
	 * 取得公钥
	 * @param keyMap
	 * @return
	 * @throws Exception
	 */
	String getPublicKey(Map<String, Object> keyMap) throws Exception;
	/**
	 * 取得私钥
	 * @param keyMap
	 * @return
	 * @throws Exception
	 */
	String getPrivateKey(Map<String, Object> keyMap) throws Exception;
	/**
	 * 初始化密钥
	 * @param algorithm
	 * @return
	 * @throws Exception
	 */
	Map<String, Object> initKey(String algorithm) throws Exception;
	/**
	 * 校验数字签名
	 * @param data
	 * 加密数据
	 * @param publicKey
	 * 公钥
	 * @param sign
	 * 数字签名
	 * @return 校验成功返回 true，失败返回 false
	 * @throws Exception
	 */
	boolean verify(byte[] data, String publicKey, String sign)
			throws Exception;
	/**
	 * 用私钥对信息生成数字签名
	 * @param data
	 * @param privateKey
	 * @return
	 * @throws Exception
	 */
	String sign(byte[] data, String privateKey) throws Exception;

}
