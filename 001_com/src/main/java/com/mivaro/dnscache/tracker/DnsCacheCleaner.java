package com.mivaro.dnscache.tracker;

import com.mivaro.dnscache.HttpDnsManager;
import com.mivaro.dnscache.b.DnsServerType;

import java.util.HashSet;
import java.util.Set;

/**
 * 配置hsrcStat为2时：清除这些服务器类型给出的缓存记录，并记下它们，定时任务按uploadTime清空。
 */
public final class DnsCacheCleaner {
	private static final DnsCacheCleaner INSTANCE = new DnsCacheCleaner();
	private final Set<DnsServerType> cleaned = new HashSet<DnsServerType>();

	public static DnsCacheCleaner getInstance() {
		return INSTANCE;
	}

	public synchronized void clean(DnsServerType main, DnsServerType backup) {
		for (DnsServerType type : new DnsServerType[] { main, backup }) {
			if (type != null && cleaned.add(type) && HttpDnsManager.getInstance().store != null)
				HttpDnsManager.getInstance().store.removeByType(type);
		}
	}

	public synchronized void clear() {
		cleaned.clear();
	}
}
