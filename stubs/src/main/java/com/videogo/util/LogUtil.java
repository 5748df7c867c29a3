// Stand-in for the EZVIZ open SDK (com.videogo.*), which no registry serves: only the members the app calls.
package com.videogo.util;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void debugLog(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void printErrStackTrace(String tag, Throwable t) { Log.e(tag, "", t); }
}
