/*
 * Encoder variant that maps a byte array to encoded bytes.
 */
package com.garlaza.utils.hexutils;

import org.apache.commons.codec.EncoderException;

public interface BinaryEncoder extends Encoder {
    byte[] encode(byte[] data) throws EncoderException;
}
