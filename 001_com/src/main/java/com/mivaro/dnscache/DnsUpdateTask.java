/*
 * Refreshes one host's record in the background. When fromServer is true it asks the manager's
 * requester for fresh data and converts it with the store; otherwise it copies the record already
 * cached. A result with at least one address is written back to the store, and the host's entry is
 * then dropped from the manager's task map, so the next requestUpdate for that host creates a new
 * task instead of being throttled. Exceptions are logged and swallowed.
 */
package com.mivaro.dnscache;

import com.mivaro.dnscache.request.DnsRequester;
import com.mivaro.dnscache.task.DnsTask;
import com.mivaro.dnscache.util.DnsUtils;
import com.mivaro.dnscache.model.DnsRecord;
import com.mivaro.dnscache.model.DnsRequest;

/**
 * 异步更新域名信息
 * 
 */
public final class DnsUpdateTask extends DnsTask {
	public final HttpDnsManager manager;
	public final Boolean fromServer;
	public final boolean forceRefresh;
	public final String host;

	/**
	 * 初始化更新任务
	 * @param targetManager  httpdnsmanager实例对象
	 * @param updateTask  task名字
	 * @param needRequest   是否需要到线上网站刷新
	 * @param targetHost   访问的域名
	 * @param forced  是否需要强制更新
	 */
	public DnsUpdateTask(HttpDnsManager targetManager, String updateTask,
			Boolean needRequest, String targetHost, boolean forced) {
		super(updateTask);
		this.manager = targetManager;
		this.fromServer = needRequest;
		this.host = targetHost;
		this.forceRefresh = forced;
	}

	/**
	 * 更新逻辑方法，调用dnsrequest开始访问更新域名信息
	 */
	@Override
	public final void runTask() {
		try {
			DnsRecord record = null;
			// fromServer is a Boolean, so a null value fails when unboxed here; the catch below
			// logs that failure.
			if (this.fromServer.booleanValue()) {
				DnsRequest request = DnsUpdateTask.this.manager.requester
						.requestDns(host, this.forceRefresh);
				// On an invalid or empty reply the store and the task map are left as they were,
				// so the host's task entry keeps throttling requests for 60 seconds from its
				// creation.
				if (DnsRequester.isInvalid(request)) {
					DnsUtils.warn("DNSCache requestDns failure or empty");
					return;
				}
				record = DnsUpdateTask.this.manager.store.toRecord(request);
			} else {
				record = DnsUpdateTask.this.manager.store.get(host);
				if((record == null) || (record.addresses == null)
						|| (record.addresses.size() == 0))
					return;
				// Puts a fresh copy back rather than the cached instance; copyRecord builds new
				// record and address objects.
				record = HttpDnsManager.copyRecord(record);
			}
			// For the server path this is the first address check; a converted record with no
			// addresses is not stored.
			if ((record != null) && (record.addresses != null)
					&& (record.addresses.size() != 0)) {
				DnsUpdateTask.this.manager.store
						.put(record.host, record);
				if (HttpDnsManager.tasksOf(DnsUpdateTask.this.manager).get(host) != null) {
					HttpDnsManager.tasksOf(DnsUpdateTask.this.manager)
							.remove(host);
				}
			}
		} catch (Exception e) {
			DnsUtils.error("updateTask thread", e.toString());
		}
	}
}
