package com.mivaro.smarthome.utils.security.org;

/** Thrown by an Encoder when its input can't be encoded. */
public class EncoderException extends Exception {

    public EncoderException(String message) {
        super(message);
    }

    public EncoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
