/*
 * Names each new thread "AsyncTask #n", with n counting up from 1 through an atomic counter, so
 * concurrent calls get distinct numbers.
 */
package com.mivaro.hps.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程工厂
 */
public final class NamedThreadFactory implements ThreadFactory {

    private final AtomicInteger threadCount = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "AsyncTask #" + threadCount.getAndIncrement());
    }
}
