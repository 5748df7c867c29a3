package com.garlaza.utils.hexutils;

public interface Encoder {
    Object encode(Object source) throws EncoderException;
}
