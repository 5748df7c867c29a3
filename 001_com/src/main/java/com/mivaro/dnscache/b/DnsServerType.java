/*
 * The httpdns server kinds, each with the flag that cache records store for it.
 */
package com.mivaro.dnscache.b;

/**
 * httpdns服务器类型：配置中mainDnsList/backupDnsList的type，flag为缓存记录的类型标志。
 */
public enum DnsServerType {
	NONE(0), DEFAULT(1), JX(2);

	public final int flag;

	DnsServerType(int flag) {
		this.flag = flag;
	}

	/**
	 * An unknown flag, such as 5, maps to NONE instead of failing.
	 */
	public static DnsServerType fromValue(int value) {
		for (DnsServerType type : values()) {
			if (type.flag == value)
				return type;
		}
		return NONE;
	}
}
