package com.mivaro.wjacamera.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A thread pool of the chosen kind for the camera screens' background work. */
public class ThreadPoolUtils {
    public enum Type { FixedThread, CachedThread, SingleThread }

    private final ExecutorService pool;

    public ThreadPoolUtils(Type type, int size) {
        switch (type) {
            case CachedThread: pool = Executors.newCachedThreadPool(); break;
            case SingleThread: pool = Executors.newSingleThreadExecutor(); break;
            default: pool = Executors.newFixedThreadPool(Math.max(1, size)); break;
        }
    }

    public void execute(Runnable task) {
        if (!pool.isShutdown()) pool.execute(task);
    }

    /** Stops at once: running tasks are interrupted and queued ones dropped. */
    public void shutDownNow() {
        pool.shutdownNow();
    }
}
