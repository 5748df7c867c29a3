package com.wellarix.smartpregnancy.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pregnancy sub-app's shared pool for its uploads and syncs: tasks run off the main thread, a few at a time.
 */
public class ThreadPool {

    private static ThreadPool threadPool;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static synchronized ThreadPool getThreadPool() {
        if (threadPool == null) {
            threadPool = new ThreadPool();
        }
        return threadPool;
    }

    public void addTask(Runnable task) {
        executor.execute(task);
    }
}
