package com.mivaro.base.login.security.digest.impl;

import java.io.IOException;
import java.io.InputStream;

/**
 * 信息摘要安全编码组件--MD5安全编码组件
 * 
 * 构建时未能解析 DigestUtils，构造函数及所有方法均抛出 Error
 */
@SuppressWarnings ( "restriction")
public class MD5Coder extends AbstractDigestCoder {

    // Construction always throws Error; Error is not an Exception, so catch (Exception) does not
    // intercept it.
    public MD5Coder() {
        throw new Error("Unresolved compilation problems: \n\tThe import org.apache cannot be resolved\n\tDigestUtils cannot be resolved\n\tDigestUtils cannot be resolved\n\tDigestUtils cannot be resolved\n\tDigestUtils cannot be resolved\n\tDigestUtils cannot be resolved\n\tDigestUtils cannot be resolved\n");
    }

    public byte[] digest(String inputStr) {
        throw new Error("Unresolved compilation problem: \n\tDigestUtils cannot be resolved\n");
    }

    public byte[] digest(byte[] data) {
        throw new Error("Unresolved compilation problem: \n\tDigestUtils cannot be resolved\n");
    }

    public String digestHex(byte[] data) {
        throw new Error("Unresolved compilation problem: \n\tDigestUtils cannot be resolved\n");
    }

    public byte[] digest(InputStream data) throws IOException {
        throw new Error("Unresolved compilation problem: \n\tDigestUtils cannot be resolved\n");
    }

    public String digestHex(InputStream data) throws IOException {
        throw new Error("Unresolved compilation problem: \n\tDigestUtils cannot be resolved\n");
    }

    public String digestHex(String inputStr) {
        throw new Error("Unresolved compilation problem: \n\tDigestUtils cannot be resolved\n");
    }

}
