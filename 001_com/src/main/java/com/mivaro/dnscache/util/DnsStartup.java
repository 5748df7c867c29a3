package com.mivaro.dnscache.util;

/**
 * SDK初始化完成时记录一次启动事件。
 */
public final class DnsStartup {
	private DnsStartup() {
	}

	public static void start() {
		CacheFileHelper.report("info", "snmaahttpdns_start", DnsUtils.mapOf("version", "2.1.0"));
	}
}
