/*
 * Maps an algorithm name to one shared coder instance, created once when the class loads.
 */
package com.mivaro.base.login.security.symmetric;

import com.mivaro.base.login.security.symmetric.impl.AESCoder;
import com.mivaro.base.login.security.symmetric.impl.DESCoder;

public class SymmetricCoderFactory {

	 private final static String AES = "AES";
	 private final static String DES = "DES";

	private static SymmetricCoder aesCoder = new AESCoder();
	private static SymmetricCoder desCoder = new DESCoder();

	/**
	 * Matching is exact and case-sensitive, so null, "aes" or any unknown name yields null.
	 */
	public static SymmetricCoder getSymmetricCoder(String coderType) {
		if (coderType != null) {
			if (coderType.equals(AES)) {
				return aesCoder;
			} else if (coderType.equals(DES)) {
				return desCoder;
			}
		}
		return null;
	}

}
