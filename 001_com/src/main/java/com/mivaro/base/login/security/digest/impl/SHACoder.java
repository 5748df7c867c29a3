/*
 * Implements the digest contract with SHA-1 through Commons Codec DigestUtils, forwarding each
 * input unchanged: results are 20-byte digests or 40-character lowercase hex strings.
 */
package com.mivaro.base.login.security.digest.impl;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 信息摘要安全编码组件--SHA安全编码组件
 */
public class SHACoder extends AbstractDigestCoder {

    public SHACoder() {
    }

    public byte[] digest(String inputStr) {
        // A String is hashed as its UTF-8 bytes.
        return DigestUtils.sha1(inputStr);
    }

    public byte[] digest(byte[] data) {
        return DigestUtils.sha1(data);
    }

    public String digestHex(byte[] data) {
        return DigestUtils.sha1Hex(data);
    }

    public byte[] digest(InputStream data) throws IOException {
        // Reads the stream to its end; closing it is left to the caller.
        return DigestUtils.sha1(data);
    }

    public String digestHex(InputStream data) throws IOException {
        return DigestUtils.sha1Hex(data);
    }

    public String digestHex(String inputStr) {
        return DigestUtils.sha1Hex(inputStr);
    }

}
