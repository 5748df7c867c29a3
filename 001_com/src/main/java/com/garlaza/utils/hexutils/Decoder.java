package com.garlaza.utils.hexutils;

public interface Decoder {
    Object decode(Object source) throws DecoderException;
}
