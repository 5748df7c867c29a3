/*
 * Encrypts and decrypts with a key derived from a password, through static methods that keep no
 * shared state. The caller makes a salt with initSalt and must pass the same password and salt to
 * both encrypt and decrypt. The salt isn't stored in the output, so it has to be kept alongside
 * the ciphertext.
 */
package com.mivaro.smarthome.utils.security.symmetric.impl;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class PBECoder {
	public static final String ALGORITHM ="PBEWITHMD5andDES" ;
	
	public static   byte[] decrypt(final  byte[] input,final String password,final byte[] salt) throws Exception{
		Key key = toKey(password);
		// The iteration count is fixed at 100 here and in encrypt, and both sides must use the
		// same count or decryption fails.
		PBEParameterSpec spec = new PBEParameterSpec(salt, 100);
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, key,spec);
		return cipher.doFinal(input);
	}
	
	public static  byte[] encrypt(final  byte[] input,final String password,final byte[] salt) throws Exception{
		Key key = toKey(password);
		PBEParameterSpec spec = new PBEParameterSpec(salt, 100);
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, key,spec);
		return cipher.doFinal(input);
	}
	
	public static byte[] initSalt() throws Exception{
		// Eight bytes, the salt length this PBE-with-DES scheme expects.
		byte[] salt = new byte[8];
		SecureRandom random = new SecureRandom();
		random.nextBytes(salt);
		return salt;
	}
	
	private static Key toKey(final String password) throws Exception{
		// A null password throws a NullPointerException here, before any cipher work.
		PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
		Key key = keyFactory.generateSecret(keySpec);
		return key;
	}
}
