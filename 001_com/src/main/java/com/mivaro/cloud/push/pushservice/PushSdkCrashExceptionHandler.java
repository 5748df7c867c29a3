package com.mivaro.cloud.push.pushservice;

import android.content.Context;

import com.mivaro.cloud.push.pushservice.util.LogUtil;

/**
 * Logs an uncaught exception of the push service's process to the push log before the handler that was
 * in place before init takes it over.
 */
public final class PushSdkCrashExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = PushSdkCrashExceptionHandler.class.getSimpleName();
    private static final PushSdkCrashExceptionHandler INSTANCE = new PushSdkCrashExceptionHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private PushSdkCrashExceptionHandler() {
    }

    public static PushSdkCrashExceptionHandler getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil.e(TAG, "push service crashed in " + thread.getName(), ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
