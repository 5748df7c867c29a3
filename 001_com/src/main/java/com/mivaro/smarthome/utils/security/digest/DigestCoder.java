/*
 * Contract for one-way digests of byte arrays, input streams or strings, each returned as raw
 * bytes or as a hex string, plus comparison of two digests.
 */
package com.mivaro.smarthome.utils.security.digest;

import java.io.IOException;
import java.io.InputStream;

public interface DigestCoder {

	/**
	 * 摘要处理
	 */
	public byte[] digest(byte[] data);
	public String digestHex(byte[] data);
	
	public byte[] digest(InputStream data) throws IOException;
	public String digestHex(InputStream data) throws IOException;
	
	public byte[] digest(String data);
	public String digestHex(String data);
	
	//判断两个摘要是否相等
	public boolean equalsDigest(byte[] digest1, byte[] digest2);

}
