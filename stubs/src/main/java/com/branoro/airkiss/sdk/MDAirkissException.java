// Stand-in for the AirKiss SDK's error (vendor jar, not served).
package com.branoro.airkiss.sdk;

public class MDAirkissException extends Exception {
    public MDAirkissException(String message, Throwable cause) {
        super(message, cause);
    }
}
