package com.mivaro.mobile.ebuy.snsdk.net.model;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * A failed request. errorType says what went wrong (the values callers test: 1 the answer could not be
 * parsed, 2 time-out, 3 not logged in, 4 no connection); statusCode is the HTTP status, or 0 without one.
 */
public class SuningNetError extends VolleyError {
    public static final int ERROR_TYPE_PARSE = 1;
    public static final int ERROR_TYPE_TIMEOUT = 2;
    public static final int ERROR_TYPE_NOT_LOGIN = 3;
    public static final int ERROR_TYPE_NO_CONNECTION = 4;
    /** The server answered with an error status, or the request could not be sent. */
    public static final int ERROR_TYPE_SERVER = 6;

    public int errorType;
    public int statusCode;

    public SuningNetError(int errorType, String message) {
        super(message);
        this.errorType = errorType;
    }

    public SuningNetError(VolleyError error) {
        super(error.networkResponse);
        initCause(error.getCause() != null ? error.getCause() : error);
        statusCode = error.networkResponse != null ? error.networkResponse.statusCode : 0;
        if (error instanceof ParseError) {
            errorType = ERROR_TYPE_PARSE;
        } else if (error instanceof TimeoutError) {
            errorType = ERROR_TYPE_TIMEOUT;
        } else if (error instanceof AuthFailureError) {
            errorType = ERROR_TYPE_NOT_LOGIN;
        } else if (error instanceof NoConnectionError) {
            errorType = ERROR_TYPE_NO_CONNECTION;
        } else {
            errorType = ERROR_TYPE_SERVER;
        }
    }

    @Override
    public String getMessage() {
        String message = super.getMessage();
        if (message == null && getCause() != null) {
            message = getCause().getMessage();
        }
        return message;
    }

    @Override
    public String toString() {
        return "SuningNetError{errorType=" + errorType + ", statusCode=" + statusCode + ", message=" + getMessage() + "}";
    }
}
