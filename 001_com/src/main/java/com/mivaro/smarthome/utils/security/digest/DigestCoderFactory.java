/*
 * Maps an algorithm name to a shared digest coder, ignoring case, so "md5" and "Md5" both yield
 * the MD5 coder; a null, empty or unknown name returns null, which callers must check.
 */
package com.mivaro.smarthome.utils.security.digest;

import com.mivaro.smarthome.utils.security.digest.impl.MD5Coder;
import com.mivaro.smarthome.utils.security.digest.impl.SHACoder;

/**
 * 摘要算法工厂
 */
public class DigestCoderFactory {

	private static final String SHA = "SHA";
	private static final String MD5 = "MD5";
	
	/**
	 * The coders keep no fields, so one instance per algorithm is shared by all callers.
	 */
	private static MD5Coder md5 = new MD5Coder();
	private static SHACoder sha = new SHACoder();
	
	public static DigestCoder getDigestCoder(String name) {
		if(null == name || (name.length() == 0)) {
			return null;
		}
		
		DigestCoder digestCoder = null;
		if(name.toUpperCase().equals(MD5)) {
			digestCoder = md5;
		} else if (name.toUpperCase().equals(SHA)) {
			digestCoder = sha;
		}
		
		return digestCoder;
	}
	
}
