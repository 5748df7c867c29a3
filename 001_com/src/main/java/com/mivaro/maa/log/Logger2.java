/*
 * Static wrappers over android.util.Log that check one shared switch. String.valueOf turns a null
 * message into the text "null" instead of passing null to Log.
 */
package com.mivaro.maa.log;

import android.util.Log;

/** The MAA SDK's log, written to logcat when enabled. */
public class Logger2 {
    /**
     * Public and on by default; turning it off silences every level at once.
     */
    public static boolean enabled = true;

    /**
     * For example, tag("Net") returns "[Net] ".
     */
    public static String tag(String tag) { return "[" + tag + "] "; }

    public static void verbose(String tag, String msg) { if (enabled) Log.v(tag, String.valueOf(msg)); }

    public static void debug(String tag, String msg) { if (enabled) Log.d(tag, String.valueOf(msg)); }

    public static void info(String tag, String msg) { if (enabled) Log.i(tag, String.valueOf(msg)); }

    public static void warn(String tag, String msg) { if (enabled) Log.w(tag, String.valueOf(msg)); }

    public static void error(String tag, String msg) { if (enabled) Log.e(tag, String.valueOf(msg)); }
}
