/*
 * Resolves host names with the system resolver on a shared pool of daemon threads, giving up after
 * a timeout. The answers for domains registered by addDomain are kept in a map, and lookup(host)
 * checks that map first. init empties the map, so earlier answers are resolved again.
 */
package com.mivaro.dnscache.f;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 本地DNS解析（系统解析器，带超时）；addDomain的域名预先解析并缓存。
 */
public final class DnsResolver {
	private static final long TIMEOUT = 2000;
	private static final Map<String, InetAddress[]> cache = new ConcurrentHashMap<String, InetAddress[]>();
	private static final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "dnscache-localdns");
		t.setDaemon(true);
		return t;
	});

	private DnsResolver() {
	}

	public static void init() {
		cache.clear();
	}

	public static void addDomain(String domain) {
		pool.execute(() -> {
			InetAddress[] ips = lookup(domain, TIMEOUT);
			// An empty answer, from a failure or a timeout, is not cached, so lookup(host)
			// resolves that domain again later.
			if (ips.length > 0)
				cache.put(domain, ips);
		});
	}

	/** 解析失败或超时返回空数组。 */
	public static InetAddress[] lookup(String host) {
		InetAddress[] cached = cache.get(host);
		return cached != null ? cached : lookup(host, TIMEOUT);
	}

	public static InetAddress[] lookup(final String host, long timeoutMs) {
		try {
			Future<InetAddress[]> f = pool.submit(() -> InetAddress.getAllByName(host));
			return f.get(timeoutMs, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			return new InetAddress[0];
		}
	}

	/** 本地解析得到的都是0.0.0.0这类不可达地址。 */
	public static boolean isUnreachable(InetAddress[] ips) {
		for (InetAddress ip : ips) {
			if (!ip.isAnyLocalAddress())
				return false;
		}
		// An empty array also counts as unreachable, because no address reaches the early return.
		return true;
	}
}
