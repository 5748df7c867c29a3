/*
 * Supplies the AES name and wraps raw key bytes as an AES key for the shared cipher logic in the
 * parent class.
 */
package com.mivaro.smarthome.utils.security.symmetric.impl;

import java.security.Key;

import javax.crypto.spec.SecretKeySpec;

public class AESCoder extends SymCoder {
	public static final String ALGORITHM = "AES";
	@Override
	public Key toKey(byte[] key) throws Exception {
		// Key length isn't checked here; the cipher rejects a bad length when it is initialized.
		Key secretKey = new SecretKeySpec(key,ALGORITHM);
		return secretKey;
	}
    @Override
    public String getAlgorithmal() {
        return ALGORITHM;
    }
}
