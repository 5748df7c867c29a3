package com.mivaro.dnscache.request;

import com.mivaro.dnscache.b.DnsServerType;
import com.mivaro.dnscache.model.DnsRequest;

/**
 * 向httpdns服务器请求域名解析。
 */
public interface DnsRequestApi {
	DnsRequest requestDns(String host, boolean forceRefresh);

	void setDnsServerTypes(DnsServerType main, DnsServerType backup, boolean dnsServerOpen);
}
