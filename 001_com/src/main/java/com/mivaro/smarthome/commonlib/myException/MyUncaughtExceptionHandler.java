/*
 * Handles a thread's uncaught exceptions: a CheckNullException is ignored, and anything else has
 * its stack trace printed and then triggers restartApp, which does nothing in this class.
 */
package com.mivaro.smarthome.commonlib.myException;

import android.content.Context;

/**
 * 类描述：崩溃监听器基类
 */
public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    // 上下文
    public Context mContext;

    public MyUncaughtExceptionHandler(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // 如果是CheckNullException就直接返回
        if (e instanceof CheckNullException) {
            // CheckNullException is dropped silently here, with no trace and no restart.
            return;
        }

        e.printStackTrace();

        restartApp();
    }

    public void restartApp() {
    }
}
