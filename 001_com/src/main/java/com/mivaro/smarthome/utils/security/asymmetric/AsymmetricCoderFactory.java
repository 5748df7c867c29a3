/*
 * Hands out one shared coder for each supported algorithm name.
 */
package com.mivaro.smarthome.utils.security.asymmetric;

import com.mivaro.smarthome.utils.security.asymmetric.impl.DSACoder;
import com.mivaro.smarthome.utils.security.asymmetric.impl.RSACoder;

/**
 * 非对称加密算法工厂类
 */
public class AsymmetricCoderFactory {

	private static final String RSA = "RSA";
	private static final String DSA = "DSA";

	/**
	 * Created once when the class loads, so every caller gets the same instance.
	 */
	private static AsymmetricCoder rsaCoder = new RSACoder();
	private static AsymmetricCoder dsaCoder = new DSACoder();

	/**
	 * 根据算法类型，返回非对称加密算法实例，未知类型返回 null
	 */
	public static AsymmetricCoder getAsymmetricCoder(String type){
		if (type!=null) {
			// Matching is exact and case-sensitive, so "rsa" returns null.
			if (type.equals(RSA)) {
				return rsaCoder;
			}else if (type.equals(DSA)) {
				return dsaCoder;
			}
		}
		return null;
	}
}
