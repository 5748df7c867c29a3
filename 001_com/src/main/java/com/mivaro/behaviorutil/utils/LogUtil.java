package com.mivaro.behaviorutil.utils;

import android.util.Log;

/**
 * 日志打印工具
 * 
 */
public class LogUtil {

    /**
     * 控制日志开关
     */
    public static boolean ENABLE_LOG;

    private static String TAG = "LogUtil";

    private LogUtil() {
    }

    /**
     * api log
     *
     * @param content
     */
    public static void d(String tag, String content) {
        if (ENABLE_LOG) {
            String dog = "" + content;
        }
    }

    /**
     * 带tag的e方法
     *
     * @param tag
     * @param content
     */
    public static void e(String tag, String content) {
        if (ENABLE_LOG) {
            Log.e(tag, "" + content);
        }
    }



    /**
     * 带tag的i方法
     *
     * @param tag
     * @param content
     */
    public static void i(String tag, String content) {

        if (ENABLE_LOG) {
            String dog = "" + content;
        }
    }

    /**
     * api log
     *
     * @param content
     */
    public static void d(String content) {
        if (ENABLE_LOG) {
            String dog = "" + content;
        }
    }

    /**
     * api error背景 and 事件error
     *
     * @param content
     */
    public static void e(String content) {
        if (ENABLE_LOG) {
            Log.e(TAG, "" + content);
        }
    }
    /**
     * i方法
     *
     * @param content
     */
    public static void i(String content) {
        if (ENABLE_LOG) {
            String dog = "" + content;
        }
    }

}
