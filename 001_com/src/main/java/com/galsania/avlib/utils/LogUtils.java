/*
 * Static logging helpers switched by debugEnabled. Debug and info messages go to writeDebug and
 * writeInfo with fixed tags, and both bodies write nothing. logException prints stack traces only
 * while debugging is enabled.
 */
package com.galsania.avlib.utils;

public class LogUtils {
    public static boolean debugEnabled;

    public static void logObject(Object object) {
        // Concatenating with an empty string turns a null object into the text "null" instead of
        // failing.
        logDebug("" + object);
    }

    public static void logDebug(String message) {
        writeDebug("AV_LIB-D", message);
    }

    public static void logException(Exception exception) {
        if (debugEnabled) {
            if (exception != null) {
                exception.printStackTrace();
            }
        }
    }

    public static void logInfo(String message) {
        writeInfo("AV_LIB-I", message);
    }

    public static void writeDebug(String tag, String message) {
        // output is disabled
        if (debugEnabled) {
        }
    }

    public static void writeInfo(String tag, String message) {
        // output is disabled
        if (debugEnabled) {
        }
    }

    public static void setDebugEnabled(boolean enableDebug) {
        debugEnabled = enableDebug;
    }
}
