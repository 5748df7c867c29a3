// Stand-in for the Midea IoT SDK's log helper (vendor SDK, not served): the forms its files call,
// written to android.util.Log under the tag given (or "MideaSDK"), while enabled.
package com.branoro.iot.sdk.common.utils;

import android.util.Log;

/**
 * Every short and long form ends in out, which writes to android.util.Log at the level picked
 * under the given tag, or MideaSDK for the one-argument forms, and writes nothing after
 * setEnabled(false); init does nothing.
 */
public final class LogUtils2 {
    private static final String TAG = "MideaSDK";
    private static volatile boolean enabled = true;

    private LogUtils2() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void init() {
    }

    private static void out(int level, String tag, String msg) {
        if (enabled) {
            Log.println(level, tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) { out(Log.VERBOSE, tag, msg); }
    public static void d(String tag, String msg) { out(Log.DEBUG, tag, msg); }
    public static void i(String tag, String msg) { out(Log.INFO, tag, msg); }
    public static void w(String tag, String msg) { out(Log.WARN, tag, msg); }
    public static void e(String tag, String msg) { out(Log.ERROR, tag, msg); }
    public static void d(String msg) { d(TAG, msg); }
    public static void i(String msg) { i(TAG, msg); }
    public static void w(String msg) { w(TAG, msg); }
    public static void e(String msg) { e(TAG, msg); }

    public static void verbose(String msg) { v(TAG, msg); }
    public static void verbose(String tag, String msg) { v(tag, msg); }
    public static void debug(String msg) { d(TAG, msg); }
    public static void debug(String tag, String msg) { d(tag, msg); }
    public static void debugWithTag(String tag, String msg) { d(tag, msg); }
    public static void logDebug(String msg) { d(TAG, msg); }
    public static void info(String msg) { i(TAG, msg); }
    public static void info(String tag, String msg) { i(tag, msg); }
    public static void infoWithTag(String tag, String msg) { i(tag, msg); }
    public static void logInfo(String msg) { i(TAG, msg); }
    public static void logInfo(String tag, String msg) { i(tag, msg); }
    public static void log(String msg) { i(TAG, msg); }
    public static void warn(String msg) { w(TAG, msg); }
    public static void warn(String tag, String msg) { w(tag, msg); }
    public static void error(String msg) { e(TAG, msg); }
    public static void error(String tag, String msg) { e(tag, msg); }
    public static void printError(String msg) { e(TAG, msg); }
}
