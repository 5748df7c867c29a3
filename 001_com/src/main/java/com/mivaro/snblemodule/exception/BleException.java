package com.mivaro.snblemodule.exception;

import java.io.Serializable;

/**
 * An error of a BLE operation: a code and a description.
 */
public abstract class BleException implements Serializable {

    public static final int ERROR_CODE_TIMEOUT = 100;
    public static final int ERROR_CODE_GATT = 101;
    public static final int ERROR_CODE_OTHER = 102;

    private int code;
    private String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public BleException setCode(int code) {
        this.code = code;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public BleException setDescription(String description) {
        this.description = description;
        return this;
    }

    @Override
    public String toString() {
        return "BleException { code=" + code + ", description='" + description + "'}";
    }

    /** Code 102: the operation could not be started (no adapter, unknown characteristic ...). */
    public static class OtherException extends BleException {
        public OtherException(String description) {
            super(ERROR_CODE_OTHER, description);
        }
    }

    /** Code 100: no answer within the time set on SnBleManager. */
    public static class TimeoutException extends BleException {
        public TimeoutException() {
            super(ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!");
        }
    }

    /** Code 101: the GATT layer answered with a failure status. */
    public static class GattException extends BleException {
        public GattException(int status) {
            super(ERROR_CODE_GATT, "Gatt Exception Occurred! status=" + status);
        }
    }
}
