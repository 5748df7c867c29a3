/*
 * Implements the digest contract with MD5 through Commons Codec DigestUtils, forwarding each input
 * unchanged: results are 16-byte digests or 32-character lowercase hex strings.
 */
package com.mivaro.base.login.security.digest.impl;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 信息摘要安全编码组件--MD5安全编码组件
 */
@SuppressWarnings ( "restriction")
public class MD5Coder extends AbstractDigestCoder {

    public MD5Coder() {
    }

    public byte[] digest(String inputStr) {
        // A String is hashed as its UTF-8 bytes.
        return DigestUtils.md5(inputStr);
    }

    public byte[] digest(byte[] data) {
        return DigestUtils.md5(data);
    }

    public String digestHex(byte[] data) {
        return DigestUtils.md5Hex(data);
    }

    public byte[] digest(InputStream data) throws IOException {
        // Reads the stream to its end; closing it is left to the caller.
        return DigestUtils.md5(data);
    }

    public String digestHex(InputStream data) throws IOException {
        return DigestUtils.md5Hex(data);
    }

    public String digestHex(String inputStr) {
        return DigestUtils.md5Hex(inputStr);
    }

}
