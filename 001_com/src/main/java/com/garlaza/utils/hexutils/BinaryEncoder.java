package com.garlaza.utils.hexutils;

public interface BinaryEncoder extends Encoder {
    byte[] encode(byte[] data) throws EncoderException;
}
