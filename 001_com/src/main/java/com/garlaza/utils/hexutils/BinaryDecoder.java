/*
 * Decoder variant that maps a byte array to decoded bytes.
 */
package com.garlaza.utils.hexutils;

import org.apache.commons.codec.DecoderException;

public interface BinaryDecoder extends Decoder {
    byte[] decode(byte[] data) throws DecoderException;
}
