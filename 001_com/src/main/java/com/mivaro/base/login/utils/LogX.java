/*
 * Gates error-level logging behind the public LOG_ENABLE flag; the two-argument form joins tag and
 * message with "==" and delegates.
 */
package com.mivaro.base.login.utils;

import android.util.Log;

public class LogX {

    //调试日志开关
    public static boolean LOG_ENABLE = true;

    public static void e(String msg) {
        if (LOG_ENABLE) {
            Log.e(msg, "" + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LOG_ENABLE) {
            e(new StringBuilder().append(tag).append("==").append(msg).toString());
        }
    }

}
