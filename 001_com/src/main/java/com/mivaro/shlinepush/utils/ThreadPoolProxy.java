/*
 * Wraps a lazily created ThreadPoolExecutor that is built from the core and maximum sizes given at
 * construction. Each public call first makes sure a live executor exists, then hands the Runnable
 * to it. If the executor was shut down or has terminated, the next call builds a fresh one with
 * the same settings.
 */
package com.mivaro.shlinepush.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池 代理工具类
 */

public class ThreadPoolProxy {

    /**
     * Stays null until the first execute, remove or submit call. It is public, so outside code can
     * also reach the executor directly.
     */
    public ThreadPoolExecutor mExecutor;
    private int mCorePoolSize;
    private int mMaximumPoolSize;

    public ThreadPoolProxy(int corePoolSize, int maximumPoolSize) {
        this.mCorePoolSize = corePoolSize;
        this.mMaximumPoolSize = maximumPoolSize;
    }

    /**
     * Rebuilds the executor whenever it is null, shut down or terminated. Calling shutdown on
     * mExecutor therefore does not stop this proxy for good: the next call makes a new pool.
     */
    private void initThreadPoolExecutor() {
        if (mExecutor == null || mExecutor.isShutdown() || mExecutor.isTerminated()) {
            // 双重检查加锁,只有在第一次实例化的时候才启用同步机制,提高了性能
            synchronized (ThreadPoolProxy.class) {
                // The state is checked again inside the lock so that threads which passed the
                // first check together create only one executor.
                if (mExecutor == null || mExecutor.isShutdown() || mExecutor.isTerminated()) {
                        /*corePoolSize 线程池中核心线程的数量
                        maximumPoolSize 线程池中最大线程数量
                        keepAliveTime 闲置超时时长
                        unit keepAliveTime的单位
                        workQueue 任务队列，存储待执行的任务
                        threadFactory 新建线程的工厂*/
                    mExecutor = new ThreadPoolExecutor(
                            mCorePoolSize,
                            mMaximumPoolSize,
                            3000,
                            TimeUnit.MILLISECONDS,
                            new LinkedBlockingDeque<Runnable>(),
                            Executors.defaultThreadFactory(),
                            new ThreadPoolExecutor.DiscardPolicy()//超出不处理
                    );
                }
            }
        }

    }


    /**
     * 执行任务
     */
    public void execute(Runnable runnable) {
        initThreadPoolExecutor();
        mExecutor.execute(runnable);
    }

    /**
     * 取消任务
     */
    public void remove(Runnable runnable) {
        // ThreadPoolExecutor.remove only takes a task out of the work queue. A task that has
        // already started keeps running, and the boolean result is ignored.
        initThreadPoolExecutor();
        mExecutor.remove(runnable);

    }

    /**
     * 提交任务
     */
    public Future submit(Runnable runnable) {
        initThreadPoolExecutor();
        // The returned Future wraps the Runnable, so get() yields null once the task completes.
        return mExecutor.submit(runnable);
    }

}
