package com.mivaro.dnscache.okhttp;

import com.mivaro.dnscache.HttpDnsManager;
import com.mivaro.dnscache.SNDnsProcessor;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

/**
 * okhttp3的DNS：httpdns开启且缓存中有记录时用httpdns结果，否则用系统解析。
 */
public class DnsOkhttp3 implements Dns {
	@Override
	public List<InetAddress> lookup(String hostname) throws UnknownHostException {
		InetAddress[] cached = SNDnsProcessor.getDomainServerIp(hostname) == null ? null
				: HttpDnsManager.resolve(hostname);
		return cached == null ? Dns.SYSTEM.lookup(hostname) : Arrays.asList(cached);
	}
}
