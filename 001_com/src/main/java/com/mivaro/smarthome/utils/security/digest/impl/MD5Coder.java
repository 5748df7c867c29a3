/*
 * Computes MD5 digests by passing each overload to Commons Codec DigestUtils. Results are 16 raw
 * bytes or 32 lowercase hex characters, and the equality check comes from the base class.
 */
package com.mivaro.smarthome.utils.security.digest.impl;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5算法，已被安全证实被破解，根据实际安全需要程度选择
 * 
 */
@SuppressWarnings("deprecation")
public class MD5Coder extends AbstractDigestCoder {

	@Override
	public byte[] digest(byte[] data) {
		return DigestUtils.md5(data);
	}

	@Override
	public String digestHex(byte[] data) {
		return DigestUtils.md5Hex(data);
	}
	
	@Override
	public byte[] digest(InputStream data) throws IOException {
		return DigestUtils.md5(data);
	}

	@Override
	public String digestHex(InputStream data) throws IOException {
		return DigestUtils.md5Hex(data);
	}

	@Override
	public byte[] digest(String data) {
		// String input is hashed from its UTF-8 bytes.
		return DigestUtils.md5(data);
	}

	@Override
	public String digestHex(String data) {
		return DigestUtils.md5Hex(data);
	}

}
