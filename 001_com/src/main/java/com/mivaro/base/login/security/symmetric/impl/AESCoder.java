/*
 * Gives SymCoder AES keys built from raw key bytes.
 */
package com.mivaro.base.login.security.symmetric.impl;

import java.security.Key;

import javax.crypto.spec.SecretKeySpec;

public class AESCoder extends SymCoder {

	public static final String ALGORITHM = "AES";

	@Override
	public Key toKey(final byte[] key) throws Exception {
		// The key length is checked only when the cipher is initialised, and must be 16, 24 or 32
		// bytes.
		return new SecretKeySpec(key, ALGORITHM);
	}

	@Override
	public String getAlgorithmal() {
		return ALGORITHM;
	}

}
