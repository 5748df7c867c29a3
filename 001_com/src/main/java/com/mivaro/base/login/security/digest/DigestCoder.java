/*
 * Declares a message-digest component: string, byte-array or stream input yields raw digest bytes
 * or a hex string, and two digest byte arrays can be compared.
 */
package com.mivaro.base.login.security.digest;

import java.io.IOException;
import java.io.InputStream;

/**
 * 信息摘要安全编码组件
 *
 */
public interface DigestCoder {

    public byte[] digest(String inputStr);

    public byte[] digest(byte[] data);

    public byte[] digest(InputStream data) throws IOException;

    public String digestHex(InputStream data) throws IOException;

    public String digestHex(String inputStr);

    public String digestHex(byte[] data);

    public boolean equalsDigest(byte[] digestData, byte[] data);

}
