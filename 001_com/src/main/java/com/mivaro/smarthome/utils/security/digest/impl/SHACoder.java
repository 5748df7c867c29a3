/*
 * Computes SHA-1 digests by passing each overload to the deprecated DigestUtils sha and shaHex
 * methods, whose warnings the annotation suppresses. Results are 20 raw bytes or 40 hex
 * characters.
 */
package com.mivaro.smarthome.utils.security.digest.impl;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * SHA 摘要算法是Eavesdrop(窃听)、Crackers(破译)和Alterations(修改)三大威胁保证了better security
 * 
 * 分为SHA-1、SHA-256、SHA-384、SHA-512四种
 * 
 */
@SuppressWarnings("deprecation")
public class SHACoder extends AbstractDigestCoder {

	@Override
	public byte[] digest(byte[] data) {
		return DigestUtils.sha(data);
	}

	@Override
	public String digestHex(byte[] data) {
		return DigestUtils.shaHex(data);
	}

	@Override
	public byte[] digest(InputStream data) throws IOException {
		return DigestUtils.sha(data);
	}

	@Override
	public String digestHex(InputStream data) throws IOException {
		return DigestUtils.shaHex(data);
	}

	@Override
	public byte[] digest(String data) {
		// String input is hashed from its UTF-8 bytes, so the same text gives the same digest on
		// any platform.
		return DigestUtils.sha(data);
	}

	@Override
	public String digestHex(String data) {
		return DigestUtils.shaHex(data);
	}

}
