package com.mivaro.maa.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread for the MAA SDK's tasks; init() makes it once. */
public class TaskExecutor {
    private static ExecutorService executor;

    public static synchronized void init() {
        if (executor == null) executor = Executors.newSingleThreadExecutor();
    }

    public static synchronized void execute(Runnable task) {
        init();
        executor.execute(task);
    }
}
