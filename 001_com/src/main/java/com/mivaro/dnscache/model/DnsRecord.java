package com.mivaro.dnscache.model;

import com.mivaro.dnscache.b.DnsServerType;

import java.util.ArrayList;

/**
 * 域名的httpdns缓存记录。
 */
public class DnsRecord {
	public String host;
	public String group;
	/** 秒 */
	public long ttl;
	public String tag;
	public DnsServerType serverType;
	public ArrayList<DnsAddress> addresses = new ArrayList<DnsAddress>();
}
