package com.mivaro.dnscache.task;

import com.mivaro.dnscache.util.DnsUtils;

/**
 * SDK的异步任务：带名字的Runnable，异常只记日志。
 */
public abstract class DnsTask implements Runnable {
	private final String name;

	public DnsTask(String name) {
		this.name = name;
	}

	public abstract void runTask();

	@Override
	public final void run() {
		try {
			runTask();
		} catch (Throwable e) {
			DnsUtils.error(name, e.toString());
		}
	}
}
