package com.huawei.hiai.common;

/** Stands in for the Huawei HiAI SDK's AIRuntimeException: an unchecked error with a code or a message. */
public class AIRuntimeException extends RuntimeException {
    private final int errorCode;

    public AIRuntimeException(int errorCode) {
        super("error code " + errorCode);
        this.errorCode = errorCode;
    }

    public AIRuntimeException(String message) {
        super(message);
        this.errorCode = -1;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
