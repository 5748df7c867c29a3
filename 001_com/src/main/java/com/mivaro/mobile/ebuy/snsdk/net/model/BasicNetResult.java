/*
 * A SuningNetResult with shortcut constructors for success, data and error results.
 */
package com.mivaro.mobile.ebuy.snsdk.net.model;

public class BasicNetResult extends SuningNetResult {

    public BasicNetResult(boolean success) {
        super(success, null);
    }

    public BasicNetResult(boolean success, Object data) {
        super(success, data);
    }

    /** A failed result carrying an error code and message. */
    public BasicNetResult(int errorCode, String errorMessage) {
        // Always a failure with null data; the code and message are stored through the inherited
        // setters.
        super(false, null);
        setErrorCode(errorCode);
        setErrorMessage(errorMessage);
    }
}
