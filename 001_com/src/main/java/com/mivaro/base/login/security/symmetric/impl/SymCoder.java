/*
 * Runs the cipher for the AES and DES coders, so each subclass only turns key bytes into a Key and
 * names the algorithm. Keys travel as strings: initKey returns a generated key through
 * Base64Coder, and encrypt and decrypt pass that string back through decryptBase64 before toKey.
 */
package com.mivaro.base.login.security.symmetric.impl;

import com.mivaro.base.login.security.digest.impl.Base64Coder;
import com.mivaro.base.login.security.symmetric.SymmetricCoder;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public abstract class SymCoder implements SymmetricCoder {

	public abstract Key toKey(byte[] key) throws Exception;

	public abstract String getAlgorithmal();

	@Override
	public byte[] decrypt(final byte[] data, final String key) throws Exception {
		final Key k = toKey(Base64Coder.decryptBase64(key));
		// Only the algorithm name is given, so the cipher mode and padding are the provider
		// defaults, and both directions must resolve them the same way.
		final Cipher cipher = Cipher.getInstance(getAlgorithmal());
		cipher.init(Cipher.DECRYPT_MODE, k);
		return cipher.doFinal(data);
	}

	@Override
	public byte[] encrypt(final byte[] data, final String key) throws Exception {
		final Key k = toKey(Base64Coder.decryptBase64(key));
		final Cipher cipher = Cipher.getInstance(getAlgorithmal());
		cipher.init(Cipher.ENCRYPT_MODE, k);
		return cipher.doFinal(data);
	}

	@Override
	public String initKey(String seed) throws Exception {
		SecureRandom secureRandom = null;
		// A non-null seed is passed through decryptBase64 and used to seed SecureRandom, while
		// null falls back to default seeding.
		if (seed != null) {
			secureRandom = new SecureRandom(Base64Coder.decryptBase64(seed));
		} else {
			secureRandom = new SecureRandom();
		}
		final KeyGenerator kg = KeyGenerator.getInstance(getAlgorithmal());
		kg.init(secureRandom);
		final SecretKey secretKey = kg.generateKey();
		return Base64Coder.encryptBase64String(secretKey.getEncoded());
	}

}
