package com.yxpush.lib.utils;

import android.util.Log;

/** Stands in for the Yunxin push SDK's YxLogUtils. */
public class YxLogUtils {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
