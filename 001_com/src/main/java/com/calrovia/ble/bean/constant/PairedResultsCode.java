/*
 * Maps numeric pairing results to constants; fromCode scans values() in declaration order and
 * returns UNKNOWN for any code not listed, so fromCode(9) gives TIMEOUT but fromCode(7) gives
 * UNKNOWN.
 */
package com.calrovia.ble.bean.constant;

/**
 * Pairing result codes passed to onPairResults (see PairingConnection.notifyResults).
 */
public enum PairedResultsCode {
    SUCCESS(0), USER_CANCEL(4), BLUETOOTH_CLOSE(5), TIMEOUT(9), UNKNOWN(-2);

    public final int code;

    PairedResultsCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static PairedResultsCode fromCode(int code) {
        for (PairedResultsCode value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
