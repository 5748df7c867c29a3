package com.garlaza.utils.hexutils;

public interface BinaryDecoder extends Decoder {
    byte[] decode(byte[] data) throws DecoderException;
}
