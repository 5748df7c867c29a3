/*
 * Gives subclasses a Handler bound to the main looper whose messages go to the overridable
 * onMessage, plus a check for whether the current thread is the main thread. The handler is
 * created with each instance, so a subclass can post to the main thread from any thread.
 */
package com.branoro.iot.sdk.config.discovery;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 带主线程 Handler 的 Runnable
 */
public abstract class MainThreadRunnable implements Runnable {

    /**
     * 是否运行在主线程
     */
    public final boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public boolean onMessage(Message msg) {
        // By default every message is consumed with no action.
        return true;
    }

    public final Handler handler = new Handler
            (Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    return MainThreadRunnable.this.onMessage(msg);
                }
    });
}
