/*
 * Static logging helpers gated by the public isPrint flag, which any caller can change at runtime
 * to turn output on or off.
 */
package com.mivaro.snblemodule.bleutils;

import android.util.Log;

/**
 * 日志输出类
 */
public final class BleLog {

    public static boolean isPrint = true; //是否打印日志
    private static String defaultTag = "suningBle";//默认打印的tag

    public static void d(String msg) {
        if (isPrint) {
        }
    }

    public static void i(String msg) {
        if (isPrint) {
        }
    }

    public static void w(String msg) {
        if (isPrint) {
        }
    }

    public static void e(String msg) {
        // Null messages are skipped, as is everything when printing is off.
        if (isPrint && msg != null) {
            Log.e(defaultTag, msg);
        }
    }

}
