/*
 * Static logging front end over android.util.Log that writes everything under the fixed tag
 * "SNPNS" and does nothing while isDebug is false. Variants taking a tag fold it into the message
 * through getWrapMsg. printLine() adds a line naming the caller's class and line number: the one-
 * and two-argument d, i, v and w methods print it only when openDetailLog is set, the e methods
 * without a Throwable print it every time, and the variants that take a Throwable never do. Each
 * call then passes the unwrapped message to recorderLog(), which has an empty body.
 */
package com.mivaro.cloud.push.pushservice.util;

import android.util.Log;

public abstract class LogUtil {
    private static String TAG = "SNPNS";
    /**
     * Public and mutable; enableLog() writes the same field, so either way switches every method
     * here.
     */
    public static boolean isDebug = true;
    /**
     * Only adds the caller-location line; it has no effect while isDebug is false.
     */
    public static boolean openDetailLog = false;

    /**
     * 是否打印debug日志
     * 
     * @param isDebug
     *            true/false
     */
    public static void enableLog(boolean isDebug) {
        LogUtil.isDebug = isDebug;
    }

    /**
     * 记录log. 当前为空实现.
     * 
     * @param tag
     *            标记
     * @param msg
     *            要记录的信息
     */
    public static void recorderLog(String tag, String msg) {
    }

    /**
     * 打印debug信息
     * 
     * @param msg
     *            信息
     */
    public static void d(String msg) {
        if (isDebug) {
            if (openDetailLog) {
                printLine();
            }
            Log.d(TAG, msg);
            // recorderLog receives the message without the tag prefix.
            recorderLog(TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            if (openDetailLog) {
                printLine();
            }
            Log.d(TAG, getWrapMsg(tag, msg));
            recorderLog(TAG, msg);
        }
    }

    public static void d(String tag, String msg, Throwable e) {
        if (isDebug) {
            Log.d(TAG, getWrapMsg(tag, msg), e);
            recorderLog(TAG, msg);
        }
    }

    public static void e(Exception e) {
        if (isDebug) {
            // printLine() is called directly from here so that stack index 2 is this method's
            // caller; moving the call into a helper would report the wrong location.
            printLine();
            Log.e(TAG, e.getMessage(), e);
            recorderLog(TAG, e.getMessage());
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            printLine();
            Log.e(TAG, msg);
            recorderLog(TAG, msg);
        }
    }

    public static void e(String msg, Exception e) {
        if (isDebug) {
            printLine();
            Log.e(TAG, msg, e);
            recorderLog(TAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            printLine();
            Log.e(TAG, getWrapMsg(tag, msg));
            recorderLog(TAG, msg);
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if (isDebug) {
            Log.e(TAG, getWrapMsg(tag, msg), e);
            recorderLog(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (isDebug) {
            if (openDetailLog) {
                printLine();
            }
            Log.i(TAG, msg);
            recorderLog(TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            if (openDetailLog) {
                printLine();
            }
            Log.i(TAG, getWrapMsg(tag, msg));
            recorderLog(TAG, msg);
        }
    }

    public static void i(String tag, String msg, Throwable e) {
        if (isDebug) {
            Log.i(TAG, getWrapMsg(tag, msg), e);
            recorderLog(TAG, msg);
        }
    }

    public static void v(String msg) {
        if (isDebug) {
            if (openDetailLog) {
                printLine();
            }
            Log.v(TAG, msg);
            recorderLog(TAG, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            if (openDetailLog) {
                printLine();
            }
            Log.v(TAG, getWrapMsg(tag, msg));
            recorderLog(TAG, msg);
        }
    }

    public static void v(String tag, String msg, Throwable e) {
        if (isDebug) {
            Log.v(TAG, getWrapMsg(tag, msg), e);
            recorderLog(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (isDebug) {
            if (openDetailLog) {
                printLine();
            }
            Log.w(TAG, msg);
            recorderLog(TAG, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            if (openDetailLog) {
                printLine();
            }
            Log.w(TAG, getWrapMsg(tag, msg));
            recorderLog(TAG, msg);
        }
    }

    public static void w(String tag, String msg, Throwable e) {
        if (isDebug) {
            Log.w(TAG, getWrapMsg(tag, msg), e);
            recorderLog(TAG, msg);
        }
    }

    private static void printLine() {
        Throwable stack = new Throwable();
        stack.fillInStackTrace();
        StackTraceElement[] ste = stack.getStackTrace();
        // Index 0 is printLine, index 1 is the LogUtil method that called it and index 2 is the
        // calling code. The line is logged at error level under that class name, not "SNPNS".
        Log.e(ste[2].getClassName(), "" + ste[2].getLineNumber() + " >> line ");
    }

    public static String getWrapMsg(String tag, String msg) {
        // For tag "TokenRequester" and message "x" this gives "[TokenRequester]>>>x".
        return "[" + tag + "]" + ">>>" + msg;
    }

}
