package com.mivaro.dnscache.request;

import android.text.TextUtils;

import com.mivaro.dnscache.ConfigManager;
import com.mivaro.dnscache.HttpDnsManager;
import com.mivaro.dnscache.b.DnsServerType;
import com.mivaro.dnscache.model.DnsRequest;
import com.mivaro.dnscache.net.HttpClient2;
import com.mivaro.dnscache.net.HttpRequest;
import com.mivaro.dnscache.net.HttpResponse2;
import com.mivaro.dnscache.util.DnsUtils;

import java.net.URLEncoder;

/**
 * 按配置的主、备httpdns服务器（sn*、jx*配置项）请求解析：GET scheme://server/d?dn=域名&id=账号，
 * 应答为"ip1;ip2,ttl"。主服务器失败且开启备用时请求备用服务器。
 */
public class DnsRequester implements DnsRequestApi {
	private volatile DnsServerType main = DnsServerType.DEFAULT;
	private volatile DnsServerType backup = null;

	public static boolean isInvalid(DnsRequest request) {
		return request == null || request.ips == null || request.ips.length == 0;
	}

	@Override
	public void setDnsServerTypes(DnsServerType main, DnsServerType backup, boolean dnsServerOpen) {
		this.main = main;
		this.backup = backup;
	}

	@Override
	public DnsRequest requestDns(String host, boolean forceRefresh) {
		DnsRequest result = request(main, host, forceRefresh);
		if (isInvalid(result) && backup != null && backup != main)
			result = request(backup, host, forceRefresh);
		return result;
	}

	private DnsRequest request(DnsServerType type, String host, boolean forceRefresh) {
		ConfigManager config = HttpDnsManager.getInstance().getConfig();
		if (config == null || type == null || type == DnsServerType.NONE)
			return null;
		boolean jx = type == DnsServerType.JX;
		String server = jx ? config.jxServerIp : config.snServerIp;
		if (TextUtils.isEmpty(server))
			server = (jx ? config.jxServerIpList : config.snServerIpList).split(";")[0];
		if (TextUtils.isEmpty(server))
			return null;
		try {
			String url = (jx ? config.jxScheme : config.snScheme) + "://" + server + "/d?dn="
					+ URLEncoder.encode(host, "UTF-8") + "&id=" + (jx ? config.jxAccountId : config.snAccountId)
					+ (forceRefresh ? "&force=1" : "");
			HttpRequest hr = new HttpRequest(url);
			int timeout = jx ? config.jxServerConnTimeout : config.snServerConnTimeout;
			hr.setConnectTimeout(timeout);
			hr.setReadTimeout(timeout);
			HttpResponse2 response = new HttpClient2().execute(hr);
			String body = response.getBody().trim();
			if (response.getCode() != 200 || body.isEmpty())
				return null;
			DnsRequest request = new DnsRequest();
			request.host = host;
			request.serverType = type;
			int comma = body.lastIndexOf(',');
			request.ttl = comma < 0 ? 60 : Long.parseLong(body.substring(comma + 1).trim());
			request.ips = (comma < 0 ? body : body.substring(0, comma)).split(";");
			return request;
		} catch (Exception e) {
			DnsUtils.error("requestDns", host + " " + e);
			return null;
		}
	}
}
