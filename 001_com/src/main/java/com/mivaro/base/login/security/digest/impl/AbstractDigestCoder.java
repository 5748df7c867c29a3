/*
 * Supplies the digest comparison shared by the MD5 and SHA coders, so subclasses only implement
 * the hashing methods.
 */
package com.mivaro.base.login.security.digest.impl;

import com.mivaro.base.login.security.digest.DigestCoder;

import java.security.MessageDigest;

/**
 * 该类为一个抽象类, 给出了其子类实现的摘要验证的默认实现
 *
 */
@SuppressWarnings ( "restriction")
public abstract class AbstractDigestCoder implements DigestCoder {

    public boolean equalsDigest(byte[] digestData, byte[] data) {
        // Returns false when the lengths differ.
        return MessageDigest.isEqual(digestData, data);
    }

}
