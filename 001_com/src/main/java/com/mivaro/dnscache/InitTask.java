/*
 * Wraps the manager's static initInner in a DnsTask so that initialize can run it on the
 * TaskExecutor, holding the manager and app id until runTask is called.
 */
package com.mivaro.dnscache;

import com.mivaro.dnscache.task.DnsTask;

/**
 * SDK 初始化异步任务
 * 
 * 
 */
public final class InitTask extends DnsTask {
	public final HttpDnsManager manager;
	public final String appId;
	/**
	 * 
	 * @param targetManager
	 * @param httpdnstask
	 * @param targetAppId
	 */
	public InitTask(HttpDnsManager targetManager,  String httpdnstask,
			String targetAppId) {
		super(httpdnstask);
		manager = targetManager;
		appId = targetAppId;
	}
	/**
	 * 实现dns异步方式初始化，使用httpdnsmanger单例对象实例
	 */
	@Override
	public final void runTask() {
		// Exceptions thrown by initInner, such as the missing-context one, propagate out of
		// runTask.
		HttpDnsManager.initInner(manager, appId);
	}

}
