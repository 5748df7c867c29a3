/*
 * Same lookup as the pairing results, but here the timeout code is 8 and FAIL is -1, so
 * fromCode(8) gives TIMEOUT while fromCode(9) gives UNKNOWN.
 */
package com.calrovia.ble.bean.constant;

/**
 * Unbind result codes passed to onUnbindResults (see PairingConnection.notifyResults).
 */
public enum UnbindResultsStatus {
    SUCCESS(0), USER_CANCEL(4), BLUETOOTH_CLOSE(5), TIMEOUT(8), FAIL(-1), UNKNOWN(-2);

    public final int code;

    UnbindResultsStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static UnbindResultsStatus fromCode(int code) {
        for (UnbindResultsStatus value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
