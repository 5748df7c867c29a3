/*
 * Maps the numeric result codes to the short English messages that go with them.
 */
package com.mivaro.cloud.push.pushservice;

/** The result codes the push service broadcasts to the app (action ...RESULT), with their messages. */
public final class PushConstants {
    public static final int ERROR_NETWORK_ERROR = 10001;
    public static final int ERROR_SERVICE_NOT_AVAILABLE = 10002;
    public static final int ERROR_UNKNOWN = 20001;

    private PushConstants() {
    }

    /**
     * Codes 0, 10001, 10002 and 30600 to 30611 each have their own text; any other code,
     * ERROR_UNKNOWN (20001) among them, falls through to the default "Unknown error".
     */
    public static String getErrorMsg(int code) {
        switch (code) {
            case 0:
                return "Success";
            case ERROR_NETWORK_ERROR:
                return "Network is not connected";
            case ERROR_SERVICE_NOT_AVAILABLE:
                return "Push service is not available";
            // The 306xx codes have no constants here and are matched by their literal values.
            case 30600:
                return "Server error";
            case 30601:
                return "Server is busy";
            case 30610:
                return "Invalid request";
            case 30611:
                return "Device is not registered";
            default:
                return "Unknown error";
        }
    }
}
