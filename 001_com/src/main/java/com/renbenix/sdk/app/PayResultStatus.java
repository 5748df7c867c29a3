package com.renbenix.sdk.app;

/**
 * Result codes of a payment, sent as "resultStatus" text.
 */
public enum PayResultStatus {
    REQ_SUCCESS_CODE("9000"),
    REQ_FAIL_CODE("4000"),
    REQ_CANCEL_CODE("6001"),
    REQ_WAP_CODE("6002"),
    REQ_CONNECT_TIMEOUT("6003"),
    REQ_PAY_TIMEOUT("6004");

    private final String text;

    PayResultStatus(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
