// Stand-in for the EZVIZ open SDK (com.videogo.*), which no registry serves: only the members the app calls.
package com.videogo.exception;

import com.videogo.errorlayer.ErrorInfo;

public class BaseException extends Exception {
    private final ErrorInfo errorInfo = new ErrorInfo();
    private final Object object;

    public BaseException(String description, int errorCode) {
        this(description, errorCode, null);
    }

    public BaseException(String description, int errorCode, Object object) {
        super(description);
        errorInfo.errorCode = errorCode;
        errorInfo.description = description;
        this.object = object == null ? errorInfo : object;
    }

    public ErrorInfo getErrorInfo() { return errorInfo; }

    public int getErrorCode() { return errorInfo.errorCode; }

    public Object getObject() { return object; }

    @Override
    public String toString() { return "BaseException " + errorInfo.errorCode + ": " + errorInfo.description; }
}
