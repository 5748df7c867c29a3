package com.mivaro.dnscache.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK任务的线程池。
 */
public final class TaskExecutor {
	private static final TaskExecutor INSTANCE = new TaskExecutor();
	private final ExecutorService pool = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "dnscache-task");
		t.setDaemon(true);
		return t;
	});

	public static TaskExecutor getInstance() {
		return INSTANCE;
	}

	public void execute(Runnable task) {
		pool.execute(task);
	}
}
