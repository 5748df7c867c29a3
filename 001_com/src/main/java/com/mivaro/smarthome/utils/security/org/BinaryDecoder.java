/*
 * Byte-array specialisation of Decoder, turning one byte array into another.
 */
package com.mivaro.smarthome.utils.security.org;

/**
 * 用户解码二进制数据
 */
public interface BinaryDecoder extends Decoder {

	byte[] decode(byte[] source) throws DecoderException;
	
}
