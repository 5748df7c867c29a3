package com.mivaro.dnscache.model;

import com.mivaro.dnscache.b.DnsServerType;

/**
 * httpdns服务器对一个域名的应答。
 */
public class DnsRequest {
	public String host;
	public String[] ips;
	/** 秒 */
	public long ttl;
	public DnsServerType serverType;
}
