package com.mivaro.smarthome.utils.security.org;

/** Thrown by a Decoder when its input can't be decoded. */
public class DecoderException extends Exception {

    public DecoderException(String message) {
        super(message);
    }

    public DecoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
