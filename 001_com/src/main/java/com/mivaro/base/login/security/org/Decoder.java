package com.mivaro.base.login.security.org;

import org.apache.commons.codec.DecoderException;

/**
 * <p>
 * Provides the highest level of abstraction for Decoders.
 * </p>
 * <p>
 * This is the sister interface of {@link Encoder}. All Decoders implement
 * this common generic interface. Allows a user to pass a generic Object to
 * any Decoder implementation in the codec package.
 * </p>
 */
public interface Decoder {

    /**
     * Decodes an "encoded" Object and returns a "decoded" Object. Note that the
     * implementation of this interface will try to cast the Object parameter to
     * the specific type expected by a particular Decoder implementation. If a
     * {@link ClassCastException} occurs this decode method will throw a
     * DecoderException.
     * 
     * @param pSource
     *            the object to decode
     * @return a 'decoded" object
     * @throws DecoderException
     *             A decoder exception is thrown if a Decoder encounters a
     *             failure condition during the decode process. This can be
     *             caused by a wide variety of factors.
     */
    public Object decode(Object pSource) throws DecoderException;
}
