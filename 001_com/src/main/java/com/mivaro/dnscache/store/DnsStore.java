package com.mivaro.dnscache.store;

import com.mivaro.dnscache.b.DnsServerType;
import com.mivaro.dnscache.model.DnsRecord;
import com.mivaro.dnscache.model.DnsRequest;

import java.util.ArrayList;

/**
 * httpdns记录的存储。
 */
public interface DnsStore {
	DnsRecord get(String host);

	void put(String host, DnsRecord record);

	void clear();

	void removeByType(DnsServerType type);

	/** 已超过ttl的记录。 */
	ArrayList<DnsRecord> getExpiredRecords();

	/** 服务器应答转为记录。 */
	DnsRecord toRecord(DnsRequest request);
}
