package com.mivaro.dnscache.request;

import com.mivaro.dnscache.HttpDnsManager;
import com.mivaro.dnscache.model.DnsAddress;
import com.mivaro.dnscache.model.DnsRecord;
import com.mivaro.dnscache.util.LocalDnsHelper;

import java.util.Arrays;
import java.util.List;

/**
 * 比较本地DNS与httpdns对同一域名的结果：没有共同的ip即为不一致。
 */
public final class DnsEnvironment {
	private static final DnsEnvironment INSTANCE = new DnsEnvironment();

	public static DnsEnvironment getInstance() {
		return INSTANCE;
	}

	public boolean hasDiff(String host) {
		HttpDnsManager manager = HttpDnsManager.getInstance();
		DnsRecord record = manager.store == null ? null : manager.store.get(host);
		if (record == null || record.addresses == null)
			return false;
		List<String> local = Arrays.asList(LocalDnsHelper.resolve(host, 1000, true));
		for (DnsAddress address : record.addresses) {
			if (local.contains(address.ip))
				return false;
		}
		return true;
	}
}
