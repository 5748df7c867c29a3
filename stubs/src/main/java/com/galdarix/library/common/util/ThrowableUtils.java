// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// stack traces as text, and the server-version match (same major.minor).
package com.galdarix.library.common.util;

import android.text.TextUtils;
import android.util.Log;

public class ThrowableUtils {
    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }

    public static String getStackTrace(Throwable t) {
        return Log.getStackTraceString(t);
    }

    /** Two versions match when both are given and their first two dotted parts are equal. */
    public static boolean isVersionMatch(String expected, String actual) {
        if (TextUtils.isEmpty(expected) || TextUtils.isEmpty(actual)) {
            return false;
        }
        String[] a = expected.split("\\.");
        String[] b = actual.split("\\.");
        return a.length >= 2 && b.length >= 2 && a[0].equals(b[0]) && a[1].equals(b[1]);
    }
}
