/*
 * Generic encode contract over Object; failures surface as EncoderException.
 */
package com.garlaza.utils.hexutils;

import org.apache.commons.codec.EncoderException;

public interface Encoder {
    Object encode(Object source) throws EncoderException;
}
