/*
 * Contract for symmetric ciphers whose key is a string that initKey produces.
 */
package com.mivaro.base.login.security.symmetric;

public interface SymmetricCoder {
	byte[] decrypt(byte[] data, String key) throws Exception;

	byte[] encrypt(byte[] data, String key) throws Exception;

	String initKey(String seed) throws Exception;
}
