/*
 * Generic decoding contract that takes and returns Object; failures surface as DecoderException.
 */
package com.mivaro.smarthome.utils.security.org;

/**
 * 解码器接口
 */
public interface Decoder {

	Object decode(Object pObject) throws DecoderException;
	
}
