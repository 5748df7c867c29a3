/*
 * Byte-array specialisation of Encoder, turning one byte array into another.
 */
package com.mivaro.smarthome.utils.security.org;

/**
 * 用户编码二进制数据
 */
public interface BinaryEncoder extends Encoder {
	
	byte[] encode(byte[] source) throws EncoderException;

}
