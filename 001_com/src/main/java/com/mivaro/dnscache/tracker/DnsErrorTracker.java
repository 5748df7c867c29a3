package com.mivaro.dnscache.tracker;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 白名单域名的缓存未命中计数。状态：1000正常，1001首次未命中，1002不在httpdns范围，1003多次未命中。
 */
public final class DnsErrorTracker {
	private static final DnsErrorTracker INSTANCE = new DnsErrorTracker();
	private final Map<String, Integer> misses = new ConcurrentHashMap<String, Integer>();
	private volatile Set<String> domains = new HashSet<String>();
	private volatile boolean enabled = false;

	public static DnsErrorTracker getInstance() {
		return INSTANCE;
	}

	public void updateDomains(List<String> list, boolean httpDnsStart) {
		domains = new HashSet<String>(list);
		enabled = httpDnsStart;
	}

	public void recordError(String domain) {
		misses.merge(domain, 1, Integer::sum);
	}

	public int getStatus(String domain) {
		if (!enabled || !domains.contains(domain))
			return 1002;
		Integer count = misses.get(domain);
		if (count == null)
			return 1000;
		return count >= 3 ? 1003 : 1001;
	}

	public void reset() {
		misses.clear();
	}
}
