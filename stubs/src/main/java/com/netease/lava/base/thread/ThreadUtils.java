package com.netease.lava.base.thread;

/** Stands in for the NetEase NERtc SDK's ThreadUtils: runs work on the main thread. */
import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /** The body of the SDK's blocking hand-over (its RunnableTask calls it on the target thread): runs the work there. */
    public static void _lambda$runOnThreadBlocking$1(Runnable runnable) {
        runnable.run();
    }
}
