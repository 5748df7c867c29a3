/*
 * Base for digest coders that supplies equalsDigest through MessageDigest.isEqual, leaving
 * subclasses to implement only the hashing methods.
 */
package com.mivaro.smarthome.utils.security.digest.impl;

import com.mivaro.smarthome.utils.security.digest.DigestCoder;

import java.security.MessageDigest;

public abstract class AbstractDigestCoder implements DigestCoder {

	//判断两个摘要是否相等
	@Override
	public boolean equalsDigest(byte[] digest1, byte[] digest2) {
		return MessageDigest.isEqual(digest1, digest2);
	}

}
