// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// the SDK's static log, written to android.util.Log; messages with arguments go through String.format.
package com.galdarix.library.common.log;

import android.util.Log;

public class Logger2 {
    private static final String TAG = "uSDK";
    public static int level = 0;
    public static boolean writeFile;
    public static long fileMaxSize = 10 * 1024 * 1024;
    public static String filePath = "";
    public static String sdkVersion = "";

    private static String text(String msg, Object... args) {
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    public static void debug(String msg, Object... args) {
        if (level <= 0) Log.d(TAG, text(msg, args));
    }

    public static void info(String msg, Object... args) {
        if (level <= 1) Log.i(TAG, text(msg, args));
    }

    public static void warn(String msg, Object... args) {
        if (level <= 2) Log.w(TAG, text(msg, args));
    }

    public static void error(String msg, Object... args) {
        if (level <= 3) Log.e(TAG, text(msg, args));
    }
}
