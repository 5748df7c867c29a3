/*
 * Supplies the DES name and turns raw key bytes into a DES key for the shared cipher logic in the
 * parent class.
 */
package com.mivaro.smarthome.utils.security.symmetric.impl;

import java.security.Key;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESCoder   extends SymCoder {
	public static final String ALGORITHM = "DES";
	@Override
	public Key toKey(byte[] key) throws Exception {
		// DESKeySpec reads the first eight bytes and throws if fewer are given, so longer arrays
		// are accepted but their extra bytes are ignored.
		DESKeySpec dks = new DESKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
		SecretKey secretKey = keyFactory.generateSecret(dks);
		return secretKey;
	}
    @Override
    public String getAlgorithmal() {
        return ALGORITHM;
    }
}
