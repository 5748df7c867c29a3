package com.mivaro.dnscache.resolver;

import com.mivaro.dnscache.model.DnsRecord;

/**
 * 由缓存取域名的httpdns记录。
 */
public interface DnsResolver {
	DnsRecord lookup(String domain);
}
