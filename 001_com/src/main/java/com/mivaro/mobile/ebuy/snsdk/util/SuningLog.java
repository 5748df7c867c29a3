package com.mivaro.mobile.ebuy.snsdk.util;

import android.util.Log;

/**
 * The SDK's log, written while logEnabled is on. A tag may be a text or the calling object (its
 * simple class name is used).
 */
public class SuningLog {
    public static boolean logEnabled = true;

    public static void v(String msg) {
        print(Log.VERBOSE, "SuningLog", msg, null);
    }

    public static void v(Object tag, String msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void v(Object tag, Throwable t) {
        print(Log.VERBOSE, tag, "", t);
    }

    public static void d(String msg) {
        print(Log.DEBUG, "SuningLog", msg, null);
    }

    public static void d(Object tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void d(Object tag, Throwable t) {
        print(Log.DEBUG, tag, "", t);
    }

    public static void i(String msg) {
        print(Log.INFO, "SuningLog", msg, null);
    }

    public static void i(Object tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void i(Object tag, Throwable t) {
        print(Log.INFO, tag, "", t);
    }

    public static void w(String msg) {
        print(Log.WARN, "SuningLog", msg, null);
    }

    public static void w(Object tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void w(Object tag, Throwable t) {
        print(Log.WARN, tag, "", t);
    }

    public static void e(String msg) {
        print(Log.ERROR, "SuningLog", msg, null);
    }

    public static void e(Object tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void e(Object tag, Throwable t) {
        print(Log.ERROR, tag, "", t);
    }

    private static void print(int level, Object tag, String msg, Throwable t) {
        if (!logEnabled) {
            return;
        }
        String name = tag instanceof String ? (String) tag : tag == null ? "SuningLog" : tag.getClass().getSimpleName();
        Log.println(level, name, t == null ? String.valueOf(msg) : msg + "\n" + Log.getStackTraceString(t));
    }
}
