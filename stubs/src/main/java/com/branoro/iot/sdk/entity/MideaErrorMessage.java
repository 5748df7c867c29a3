// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// the error a callback's onError receives: a code and its message.
package com.branoro.iot.sdk.entity;

public class MideaErrorMessage {
    private final int errorCode;
    private final String errorMessage;

    public MideaErrorMessage(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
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
