/*
 * Lazily created singleton that wraps one fixed pool of worker threads, held in static fields and
 * shared by all callers. getInstance creates the manager and the pool together on its first call,
 * without synchronization. shutDown stops the pool, and later getInstance calls do not recreate
 * it, because the instance is already set.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *  管理线程池
 *
 */

public class ThreadPoolManager {
    private static ThreadPoolManager mThreadPoolManager;
    private static ExecutorService mExecutorService;

    /**
     * At most five tasks run at the same time; further tasks wait in the pool's queue.
     */
    private static final int MAX_THREAD_POOL_COUNT = 5;

    public static ThreadPoolManager getInstance() {
        if (mThreadPoolManager == null) {
            mThreadPoolManager = new ThreadPoolManager();
            //创建线程池，并且控制最多支持同时处理多少条线程
            mExecutorService = Executors.newFixedThreadPool(MAX_THREAD_POOL_COUNT);
        }
        return mThreadPoolManager;
    }

    /**
     * 提交任务到线程池执行
     *
     * @param command
     */
    public void excuteTask(Runnable command) {
        if (mExecutorService != null) {
            mExecutorService.execute(command);
        }
    }

    /**
     * 线程池是否处于终止状态
     *
     * @return
     */
    public boolean isTerminated() {
        if (mExecutorService != null)
            return mExecutorService.isTerminated();
        // Reports false when no executor exists.
        return false;
    }

    /**
     * 关闭线程池
     */
    public void shutDown() {
        if (mExecutorService != null && !mExecutorService.isShutdown()) {
            mExecutorService.shutdown();
        }
    }

}
