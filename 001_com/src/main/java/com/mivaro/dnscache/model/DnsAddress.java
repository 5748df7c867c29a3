package com.mivaro.dnscache.model;

/**
 * 一个解析地址：ip及其超时时间（秒）。
 */
public class DnsAddress {
	public String ip;
	public long timeout;
}
