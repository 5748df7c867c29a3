/*
 * Static logging helpers that write to Android's Log at debug, info, warning, error and verbose
 * levels. Each helper is gated by the public enabled flag, which starts false, so nothing is
 * written until a caller sets it. Every message is prefixed with the class tag in brackets.
 */
package com.mivaro.hps.util;

import android.util.Log;

/**
 * Hps的Log输出
 */
public class HpsLog {
    private static String tag = "HPS";
    public static boolean enabled = false;

    public static void logException(Exception ex) {
        logErrorWithTrace(tag, ex.getMessage(), ex);
    }

    public static void logDebug(String message) {
        logDebugMessage(tag, message);
    }

    /**
     * Writes at error level with the exception's stack trace, through the same path as
     * logException.
     */
    public static void logDebugException(String message, Exception ex) {
        logErrorWithTrace(tag, message, ex);
    }

    public static void logDebugMessage(String tag, String message) {
        if (enabled) {
            Log.d(tag, formatMessage(message));
        }
    }

    public static void logErrorWithTrace(String tag, String message,
                                         Throwable thr) {
        if (enabled) {
            // A new Throwable's trace starts at this method, so element 1 is its direct caller;
            // when reached through logException or logDebugException, that caller is HpsLog
            // itself.
            Throwable tr = new Throwable();
            tr.fillInStackTrace();

            StackTraceElement[] ste = tr.getStackTrace();

            Log.e(ste[1].getClassName(), ste[1].getLineNumber() + " >> line ");

            Log.e(tag, formatMessage(message), thr);
        }
    }

    public static void logError(String message) {
        logErrorMessage(tag, message);
    }

    public static void logErrorMessage(String tag, String message) {
        if (enabled) {
            Log.e(tag, formatMessage(message));
        }
    }

    public static void logWarning(String message) {
        logWarningMessage(tag, message);
    }

    public static void logWarningMessage(String tag, String message) {
        if (enabled) {
            Log.w(tag, formatMessage(message));
        }
    }

    public static void logInfo(String message) {
        logInfoMessage(tag, message);
    }

    public static void logInfoMessage(String tag, String message) {
        if (enabled) {
            Log.i(tag, formatMessage(message));
        }
    }

    public static void logVerbose(String message) {
        logVerboseMessage(tag, message);
    }

    public static void logVerboseMessage(String tag, String message) {
        if (enabled) {
            Log.v(tag, formatMessage(message));
        }
    }

    /**
     * Always uses the class's own tag, even when the calling method was given a different tag.
     */
    private static String formatMessage(String message) {
        return "[" + tag + "]" + message;
    }

}
