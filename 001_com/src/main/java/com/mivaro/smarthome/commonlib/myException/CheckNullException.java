package com.mivaro.smarthome.commonlib.myException;

/** Thrown when a presenter is used after its view is gone; the app's uncaught-exception handler drops it. */
public class CheckNullException extends RuntimeException {
    public CheckNullException(String message) {
        super(message);
    }
}
