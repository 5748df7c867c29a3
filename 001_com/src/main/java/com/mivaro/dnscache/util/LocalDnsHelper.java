package com.mivaro.dnscache.util;

import com.mivaro.dnscache.f.DnsResolver;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地DNS解析，用于确认本地解析是否异常。
 */
public final class LocalDnsHelper {
	private LocalDnsHelper() {
	}

	public static boolean isIpAddress(String host) {
		// The second test accepts any text holding a colon and only hex digits, colons and dots,
		// such as "fe80::1", without checking the groups.
		return DnsUtils.isIp(host) || (host != null && host.indexOf(':') >= 0 && host.matches("[0-9a-fA-F:.]+"));
	}

	/** 在timeoutMs内本地解析，返回ip列表；withIpv6为false时只要IPv4。 */
	public static String[] resolve(String domain, long timeoutMs, boolean withIpv6) {
		List<String> ips = new ArrayList<String>();
		for (InetAddress address : DnsResolver.lookup(domain, timeoutMs)) {
			if (withIpv6 || address instanceof Inet4Address)
				ips.add(address.getHostAddress());
		}
		return ips.toArray(new String[0]);
	}

	/** 解析失败、为空或只得到0.0.0.0时为异常。 */
	public static boolean isAbnormal(String[] ips) {
		if (ips == null || ips.length == 0)
			return true;
		for (String ip : ips) {
			if (!"0.0.0.0".equals(ip))
				return false;
		}
		return true;
	}
}
