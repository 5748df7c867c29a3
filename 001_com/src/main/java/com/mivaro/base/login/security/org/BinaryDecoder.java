package com.mivaro.base.login.security.org;

import org.apache.commons.codec.DecoderException;

/**
 * <p>
 * BinaryDecoder is a marker interface for implementations of
 * {@link Decoder} that handle binary encoded data.
 * </p>
 */
public interface BinaryDecoder extends Decoder {

    /**
     * Decodes the given array of bytes.
     * 
     * @param pArray
     *            an array of bytes.
     * @return An array of bytes.
     * @throws DecoderException
     */
    public byte[] decode(byte[] pArray) throws DecoderException;

}
