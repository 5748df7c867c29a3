package com.mivaro.dnscache.tracker;

import com.mivaro.dnscache.b.DnsServerType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 配置hsrcStat为1时记下的httpdns服务器类型，定时任务按uploadTime清空。
 */
public final class DnsPauseHandler {
	private static final DnsPauseHandler INSTANCE = new DnsPauseHandler();
	private final Set<DnsServerType> paused = new HashSet<DnsServerType>();

	public static DnsPauseHandler getInstance() {
		return INSTANCE;
	}

	public synchronized void pause(List<DnsServerType> types) {
		for (DnsServerType type : types) {
			if (type != null)
				paused.add(type);
		}
	}

	public synchronized void clear() {
		paused.clear();
	}
}
