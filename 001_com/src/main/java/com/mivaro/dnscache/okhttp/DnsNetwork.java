package com.mivaro.dnscache.okhttp;

import com.mivaro.dnscache.HttpDnsManager;
import com.mivaro.dnscache.SNDnsProcessor;
import com.squareup.okhttp.internal.Network;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * okhttp2的Network：httpdns开启且缓存中有记录时用httpdns结果，否则用系统解析。
 */
public class DnsNetwork implements Network {
	@Override
	public InetAddress[] resolveInetAddresses(String host) throws UnknownHostException {
		InetAddress[] cached = SNDnsProcessor.getDomainServerIp(host) == null ? null
				: HttpDnsManager.resolve(host);
		return cached == null ? Network.DEFAULT.resolveInetAddresses(host) : cached;
	}
}
