/*
 * The constructor sets success and data; errorCode starts at 0 and errorMessage at null until
 * their setters are called, and every field stays mutable afterwards.
 */
package com.mivaro.mobile.ebuy.snsdk.net.model;

/** What a task hands its listener: success or not, the parsed data, and an error code and message. */
public abstract class SuningNetResult {
    private boolean success;
    /**
     * Held as Object, so readers must cast it to the type that was stored.
     */
    private Object data;
    private int errorCode;
    private String errorMessage;

    /**
     * Protected, so only subclasses build a result.
     */
    protected SuningNetResult(boolean success, Object data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
