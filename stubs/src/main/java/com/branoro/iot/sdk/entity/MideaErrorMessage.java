// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// the error a callback's onError receives: a code and its message.
package com.branoro.iot.sdk.entity;

public class MideaErrorMessage {
    private final int errorCode;
    private final String errorMessage;
    private final Object data;

    public MideaErrorMessage(int errorCode, String errorMessage) {
        this(errorCode, errorMessage, null);
    }

    /** data: what the failing step had at hand (the SDK's scanners pass null). */
    public MideaErrorMessage(int errorCode, String errorMessage, Object data) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "MideaErrorMessage{errorCode=" + errorCode + ", errorMessage=" + errorMessage + "}";
    }
}
