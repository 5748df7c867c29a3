/*
 * Generic encoding contract that takes and returns Object; failures surface as EncoderException.
 */
package com.mivaro.smarthome.utils.security.org;

/**
 * 编码器接口
 */
public interface Encoder {

	Object encode(Object pObject) throws EncoderException;
	
}
