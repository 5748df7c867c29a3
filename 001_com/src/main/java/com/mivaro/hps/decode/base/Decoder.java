package com.mivaro.hps.decode.base;

/**
 * Marks a code service that HPSServiceControl hands out.
 */
public interface Decoder {
}
