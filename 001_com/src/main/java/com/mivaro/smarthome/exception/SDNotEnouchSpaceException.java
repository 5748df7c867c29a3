package com.mivaro.smarthome.exception;

/** Thrown when the storage has no room (or is not mounted) for a file to be written. */
public class SDNotEnouchSpaceException extends Exception {

    public SDNotEnouchSpaceException() {
    }

    public SDNotEnouchSpaceException(String message) {
        super(message);
    }
}
