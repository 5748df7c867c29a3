/*
 * Gives SymCoder DES keys, built through the JCE DES key factory.
 */
package com.mivaro.base.login.security.symmetric.impl;

import java.security.Key;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESCoder extends SymCoder {

	public static final String ALGORITHM = "DES";

	@Override
	public Key toKey(final byte[] key) throws Exception {
		// DESKeySpec throws InvalidKeyException for fewer than 8 bytes, and uses only the first 8
		// bytes of a longer array.
		final DESKeySpec dks = new DESKeySpec(key);
		final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
		final SecretKey secretkey = keyFactory.generateSecret(dks);
		return secretkey;

	}

	@Override
	public String getAlgorithmal() {
		return ALGORITHM;
	}

}
