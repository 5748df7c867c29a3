package com.mivaro.base.login.security.org;

import org.apache.commons.codec.EncoderException;

/**
 * <p>
 * Provides the highest level of abstraction for Encoders.
 * </p>
 * <p>
 * This is the sister interface of {@link Decoder}.
 * Every implementation of Decoder has a sister implementation of Encoder.
 * Encoders have one method - {@link Encoder#encode(Object)} which is
 * analogous to the method found on a Decoder.
 * </p>
 * 
 * @see Decoder
 * 
 */
public interface Encoder {

    /**
     * Encodes an "Object" using the methods of the implementing class and
     * returns the encoded Object. Example of use would be to build a query
     * string encoder for a HTTP GET.
     * 
     * @param pSource
     *            Object to be encoded by the implementing class.
     * @return An encoded Object using the rules of the implementing class.
     * @throws EncoderException
     *             An encoder should only throw an EncoderException
     *             when the supplied Object cannot be encoded for some reason,
     *             ie, doesn't conform to the protocol specification.
     */
    public Object encode(Object pSource) throws EncoderException;
}
