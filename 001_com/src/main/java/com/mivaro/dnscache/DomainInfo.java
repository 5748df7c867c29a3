/*
 * Pairs one url, built from a request url, a domain and one ip, with that domain; fromIps is the
 * only way to create instances, and each gets an empty id.
 */
package com.mivaro.dnscache;

import com.mivaro.dnscache.util.DnsUtils;

/**
 * Domain info class. Provided one host and one ip.
 */

public class DomainInfo {
	public  String id=null;
	public  String url=null;
	public  String host="";
	private DomainInfo(String id, String url, String host) {
		super();
		this.id = id;
		this.url = url;
		this.host = host;
	}
	/**
	 * Returns null, not an empty array, for null or empty input; a null ip entry is passed to
	 * buildUrl as it is.
	 */
	public static DomainInfo[] fromIps(String[] ips, String url, String domainName) {
		if (ips == null || ips.length == 0)
			return null;
		DomainInfo[] ipInfos = new DomainInfo[ips.length];
		for (int i = 0; i < ips.length; i++) {
			String tempUrl = DnsUtils.buildUrl(url, domainName, ips[i]);
			ipInfos[i] = new DomainInfo("", tempUrl, domainName);
		}
		return ipInfos;
	}
}
