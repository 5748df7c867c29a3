/*
 * Mutable holder for an error's category, numeric code and message; fields are public and also
 * settable through setters, with no validation or defaults.
 */
package com.branoro.iot.sdk.entity;

public class ErrorInfo {
    public ErrorType errorType;
    public int errorCode;
    public String errorMessage;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
