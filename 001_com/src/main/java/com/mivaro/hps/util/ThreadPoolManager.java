/*
 * Process-wide singleton around one single-thread executor, so queued tasks run one at a time in
 * submission order. submit always queues. execute queues only when called on the main thread;
 * otherwise it runs the task synchronously on the calling thread.
 */
package com.mivaro.hps.util;

import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;

/**
 * 线程池管理类
 */
public class ThreadPoolManager {
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    private static final int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
    private static final int maxPoolSize = cpuCount * 2 + 1;
    private final static BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>(128);
    private static final ThreadFactory threadFactory = new NamedThreadFactory();
    private static volatile ThreadPoolManager instance;
    private ExecutorService executor;

    private ThreadPoolManager() {
        executor = Executors.newSingleThreadExecutor();
    }

    @NonNull
    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public static boolean isMainThread() {
        // A thread without a Looper gets null from myLooper, so it counts as not the main thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public Future<?> submit(@NonNull Callable<?> future) {
        return executor.submit(future);
    }

    /**
     * Off the main thread, the task runs before execute returns, and any exception it throws
     * reaches the caller.
     */
    public void execute(@NonNull Runnable runnable) {
        if (isMainThread()) {
            HpsLog.logDebug("当前线程是主线程");
            executor.execute(runnable);
        } else {
            HpsLog.logDebug("当前线程是子线程");
            runnable.run();
        }
    }
}
