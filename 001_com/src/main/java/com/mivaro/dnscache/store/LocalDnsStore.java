package com.mivaro.dnscache.store;

import com.mivaro.dnscache.b.DnsServerType;
import com.mivaro.dnscache.model.DnsAddress;
import com.mivaro.dnscache.model.DnsRecord;
import com.mivaro.dnscache.model.DnsRequest;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内存中的httpdns记录，记下每条的存入时间以判断过期。
 */
public class LocalDnsStore implements DnsStore {
	private final Map<String, DnsRecord> records = new ConcurrentHashMap<String, DnsRecord>();
	private final Map<String, Long> storedAt = new ConcurrentHashMap<String, Long>();

	@Override
	public DnsRecord get(String host) {
		return host == null ? null : records.get(host);
	}

	@Override
	public void put(String host, DnsRecord record) {
		records.put(host, record);
		storedAt.put(host, System.currentTimeMillis());
	}

	@Override
	public void clear() {
		records.clear();
		storedAt.clear();
	}

	@Override
	public void removeByType(DnsServerType type) {
		for (DnsRecord record : records.values()) {
			if (record.serverType == type) {
				Long at = storedAt.get(record.host);
				if (records.remove(record.host, record) && at != null)
					storedAt.remove(record.host, at);
			}
		}
	}

	public boolean isExpired(DnsRecord record) {
		Long at = storedAt.get(record.host);
		return at == null || System.currentTimeMillis() - at > record.ttl * 1000L;
	}

	@Override
	public ArrayList<DnsRecord> getExpiredRecords() {
		ArrayList<DnsRecord> expired = new ArrayList<DnsRecord>();
		for (DnsRecord record : records.values()) {
			if (isExpired(record))
				expired.add(record);
		}
		return expired;
	}

	@Override
	public DnsRecord toRecord(DnsRequest request) {
		DnsRecord record = new DnsRecord();
		record.host = request.host;
		record.ttl = request.ttl;
		record.serverType = request.serverType;
		for (String ip : request.ips) {
			DnsAddress address = new DnsAddress();
			address.ip = ip;
			address.timeout = request.ttl;
			record.addresses.add(address);
		}
		return record;
	}
}
