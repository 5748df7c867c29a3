/*
 * Generic decode contract over Object; failures surface as DecoderException.
 */
package com.garlaza.utils.hexutils;

import org.apache.commons.codec.DecoderException;

public interface Decoder {
    Object decode(Object source) throws DecoderException;
}
