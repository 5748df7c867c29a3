package com.mivaro.dnscache.resolver;

import com.mivaro.dnscache.model.DnsRecord;
import com.mivaro.dnscache.store.LocalDnsStore;

/**
 * 从LocalDnsStore取未过期的记录；过期的记录不再使用，等定时任务刷新。
 */
public class CachingDnsResolver implements DnsResolver {
	private final LocalDnsStore store;

	public CachingDnsResolver(LocalDnsStore store) {
		this.store = store;
	}

	@Override
	public DnsRecord lookup(String domain) {
		DnsRecord record = store.get(domain);
		return record == null || store.isExpired(record) ? null : record;
	}
}
