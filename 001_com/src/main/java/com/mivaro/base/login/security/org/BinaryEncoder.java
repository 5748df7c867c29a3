package com.mivaro.base.login.security.org;

import org.apache.commons.codec.EncoderException;

/**
 * <p>
 * BinaryEncoder is a marker interface for implementations of
 * {@link Encoder} that handle binary encoded data.
 * </p>
 */
public interface BinaryEncoder extends Encoder {

    /**
     * Encodes the given array of bytes.
     * 
     * @param pArray
     *            an array of bytes.
     * @return An array of bytes.
     * @throws EncoderException
     */
    public byte[] encode(byte[] pArray) throws EncoderException;

}
