/*
 * Encrypts and decrypts with a key derived from a password plus a salt. Callers get a salt from
 * initSalt and must keep it, because decrypt needs the same password, salt and iteration count
 * that encrypt used.
 */
package com.mivaro.base.login.security.symmetric.impl;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class PBECoder {
	public static final String ALGORITHM = "PBEWITHMD5andDES";
	
	public static byte[] decrypt(byte[] data, String password, byte[] salt) throws Exception {
		Key key = toKey(password);
		// The iteration count 100 is fixed both here and in encrypt, so changing only one makes
		// existing ciphertext fail to decrypt.
		PBEParameterSpec paramSpec = new PBEParameterSpec(salt, 100);
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
		return cipher.doFinal(data);
	}

	public static byte[] encrypt(byte[] data, String password, byte[] salt) throws Exception {
		Key key = toKey(password);
		PBEParameterSpec paramSpec = new PBEParameterSpec(salt, 100);
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
		return cipher.doFinal(data);
	}

	public static byte[] initSalt() throws Exception {
		// Eight bytes is the salt length that this PBE algorithm requires.
		byte[] salt = new byte[8];
		SecureRandom random = new SecureRandom();
		random.nextBytes(salt);
		return salt;
	}

	private static Key toKey(String password) throws Exception {
		// A null password throws NullPointerException here.
		PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray());
		SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(ALGORITHM);
		SecretKey k = secretKeyFactory.generateSecret(keySpec);
		return k;
	}
}
