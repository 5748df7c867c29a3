/*
 * Fetches a remote DNS configuration over HTTP and applies it to this object's public fields, to
 * HttpDnsManager and to the tracker singletons. It also saves the raw reply to preferences so a
 * later run can fall back on it. The constructor calls pullConfig, which throttles requests and
 * queues a PullConfigTask; that task tries hosts through requestConfig and, failing those,
 * loadCachedConfig, using the static accessors below. Both paths end in parseConfig, which uses
 * parseDnsList to draw weighted main and backup DNS server types. A class-wide lock serializes
 * requests, and lastPullTime and configJson are volatile because the task writes them.
 */
package com.mivaro.dnscache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivaro.dnscache.b.DnsServerType;
import com.mivaro.dnscache.tracker.DnsCacheCleaner;
import com.mivaro.dnscache.tracker.DnsErrorTracker;
import com.mivaro.dnscache.tracker.DnsPauseHandler;
import com.mivaro.dnscache.task.TaskExecutor;
import com.mivaro.dnscache.util.CacheFileHelper;
import com.mivaro.dnscache.f.DnsResolver;
import com.mivaro.dnscache.util.DnsUtils;
import com.mivaro.dnscache.f.JsonUtil2;
import com.mivaro.dnscache.f.PrefsUtil;
import com.mivaro.dnscache.model.MAAConfigReqeust;
import com.mivaro.dnscache.net.HttpClient2;
import com.mivaro.dnscache.net.HttpRequest;
import com.mivaro.dnscache.net.HttpResponse2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigManager {

	public static boolean enabled = false;

	/**
	 * Two hostnames that PullConfigTask resolves in an order chosen by randomOrder; the first one
	 * matches the default URL host and the Host header sent when requesting by IP.
	 */
	private static final String[] configHosts = {"config-main.example", "config-backup.example"};
	/**
	 * Static, so it serializes config requests across all instances, not just within one.
	 */
	private static Object lock = new Object();
	/**
	 * Shared source for the percentage draw in parseDnsList.
	 */
	private static Random random = new Random();

	private Context context;
	private String configKey;

	public List domainList = null;
	/**
	 * Throttle stamp for pullConfig; it is written both when a task is queued and when that task
	 * finishes.
	 */
	private volatile long lastPullTime = 0L;

	/**
	 * Set true by PullConfigTask after every completed attempt, successful or not; an early return
	 * for no network leaves it unchanged.
	 */
	public volatile boolean configLoaded = false;
	/**
	 * Lets a forced refresh push the domain list to HttpDnsManager.updateHosts only once; any
	 * unforced parse also clears it.
	 */
	private boolean firstLoad = true;

	public int uploadTime = 5;
	public int dnsServerThresholdTime = 1000;
	public boolean netCheck = false;
	public boolean zdnsHostCheck = false;
	public boolean zdnsHostJudge = false;

	/**
	 * Replaced only when the config carries a non-empty mainDnsList.
	 */
	private DnsServerType mainDnsType = DnsServerType.DEFAULT;
	/**
	 * Left unchanged when backupDnsList is empty or missing; set to null when the list is present
	 * but backupOpen is off.
	 */
	public DnsServerType backupDnsType = null;
	public boolean backupOpen = false;

	public int ipPrefer = 0;
	@Deprecated
	public boolean legacyFlagA = false;
	@Deprecated
	public boolean legacyFlagB = false;

	public String snScheme = "https";
	public String snAccountId = "100000";
	public String snServerIp = "";
	public String snServerDomainList = "";
	public String snServerIpList = "";
	public int snServerConnTimeout = 5000;

	public String jxScheme = "http";
	public String jxAccountId = "";
	public String jxServerIp = "";
	public String jxServerDomainList = "";
	public String jxServerIpList = "";
	public int jxServerConnTimeout = 5000;

	public boolean useEncryptApi = false;

	public int hsrcStat = 1;
	public int dnsServerOpen = 0;
	public String pubDnsServer = "";
	public int hijackWaitTimeout = 10000;

	/**
	 * Despite its name, this holds the host or IP of the last request that succeeded, or an empty
	 * string; PullConfigTask tries it first.
	 */
	private volatile String configJson = "";

	/**
	 * Construction only queues a pull when HttpDnsManager is enabled; any exception is logged
	 * rather than thrown, so the object is usable with its default field values.
	 */
	public ConfigManager(Context context, String configKey) {
		this.context = context;
		this.configKey = configKey;
		try {
			pullConfig(true);
		} catch (Throwable e) {
			DnsUtils.error("getconfig", "Init failure : " + e);
		}
	}

	/**
	 * These static accessors give PullConfigTask access to private state; each setter returns the
	 * value it stored.
	 */
	public static long setLastPullTime(ConfigManager manager, long time) {
		manager.lastPullTime = time;
		return time;
	}

	public static boolean tryLoadCachedConfig(ConfigManager manager) {
		return manager.loadCachedConfig();
	}

	public static long getLastPullTime(ConfigManager manager) {
		return manager.lastPullTime;
	}

	public static String getConfigJson(ConfigManager manager) {
		return manager.configJson;
	}

	/**
	 * Reads the raw "config" string from the "maahttpdns" preferences and parses it as a forced
	 * refresh; an empty value or any exception yields false.
	 */
	private boolean loadCachedConfig() {
		boolean ret = false;
		try {

			// get cached data from sp
			String data = (String) getMemCache(context, "config", "");
			if (!TextUtils.isEmpty(data)) {

				// parse json
				ret = parseConfig(data, true);
			}
		} catch (Exception e) {}
		return ret;
	}

	public static String setConfigJson(ConfigManager manager, String value) {
		manager.configJson = value;
		return value;
	}

	public static boolean requestConfigVia(ConfigManager manager, String requestApi, boolean forceRefresh, String requestHost) {
		return manager.requestConfig(requestApi, forceRefresh, requestHost);
	}

	public static String[] getConfigHosts() {
		return configHosts;
	}

	/**
	 * POSTs a one-element JSON list built from requestApi, with 5 s connect and read timeouts,
	 * then parses the reply's "HttpDns" string. A non-200 status is reported and an exception is
	 * reported and logged; both return false. The lock stays held while the reply is applied.
	 */
	private boolean requestConfig(String requestApi, boolean forceRefresh, String requestHost) {
		synchronized (lock){
			String url = "";
			try {

				// 请求接口，尝试post
				HttpClient2 client = new HttpClient2();
				String configRequest = JsonUtil2.toJson(Arrays.asList(new MAAConfigReqeust(requestApi)));

				if (!TextUtils.isEmpty(requestHost)) {
					url = "http://HOST/maa/getConfigByAreaAll.do";
					url = url.replace("HOST", requestHost);
				} else {
					url = "http://config-main.example/maa/getConfigByAreaAll.do";
				}

				DnsUtils.log("getconfig", "url :" + url + ", request :" + configRequest);

				HttpRequest hr = new HttpRequest(url);

				// When the target is an IP literal, the Host header carries the main config
				// hostname, so the server sees the same virtual host as a name-based request.
				if (!TextUtils.isEmpty(requestHost) && DnsUtils.isIp(requestHost)) {
					hr.setHeaders(Collections.singletonMap("Host", "config-main.example"));
				}

				hr.setMethod("POST");
				hr.setConnectTimeout(5000);
				hr.setReadTimeout(5000);
				hr.setBody(configRequest);

				HttpResponse2 result = client.execute(hr);

				int statusCode = result.getCode();
				if (statusCode == 200) {

					String response = result.getBody();
					DnsUtils.log("getconfig", "response =" + response);

					JSONObject jsonObject = new JSONObject(response);
					String content = jsonObject.getString("HttpDns");

					return parseConfig(content, forceRefresh);
				} else {
					DnsUtils.log("getconfig", "getMAAConfig " + "errorCode =" + statusCode);
					CacheFileHelper.report("info", "snmaahttpdns_request",
							DnsUtils.mapOf("statusCode", statusCode, "url", url));
				}
			} catch (Exception e) {
				CacheFileHelper.report("info", "snmaahttpdns_config",
						DnsUtils.mapOf("exname", e.getClass().getCanonicalName(), "exinfo", e.getMessage(), "exurl", url));
				DnsUtils.error("getconfig", e.toString());
			}
			return false;
		}
	}

	/**
	 * Expects a JSON array and uses only its first element. The raw text and a timestamp are saved
	 * first, so even a reply that later fails to apply becomes the disk fallback. Returns true
	 * whenever that first element is non-null and applying it completes without throwing.
	 */
	private boolean parseConfig(String content, boolean forceRefresh) throws Exception {

		boolean ret = false;
		List<Map<String, Object>> list = JsonUtil2.parseList(content);

		if (list.size() > 0) {

			// only the first array is correct, ignore others
			if (!TextUtils.isEmpty(content)) {
				PrefsUtil.put(context, "config", content);
				PrefsUtil.put(context, "lasttime", System.currentTimeMillis());
			}
			Map<String, Object> result = list.get(0);
			if (result != null) {
				// HttpDnsStart must be present: unboxing a missing value throws, and callers treat
				// that as failure.
				boolean bool = (Boolean) result.get("HttpDnsStart");
				String[] strings = (String[]) result.get("HttpDnsDomain");
				if (strings != null && strings.length > 0) {
					domainList = Arrays.asList(strings);
					DnsUtils.debug("domainSupportList: " + domainList);
					DnsErrorTracker.getInstance().updateDomains(Arrays.asList(strings), bool);
				}

				HttpDnsManager.getInstance().initialized = bool;

				String commonConfig = (String) result.get("commonConfig");
				if (commonConfig != null && commonConfig.length() > 0) {
					JSONObject commonJsonObject = new JSONObject(commonConfig);

					// A non-positive upload_time or dnsserver_time keeps the previous value,
					// whereas each other key falls back to its literal default when absent.
					int uploadTime = commonJsonObject.optInt("upload_time", 5);
					if (uploadTime > 0) {
						this.uploadTime = uploadTime;
					}

					int dnsServerThresholdTime = commonJsonObject.optInt("dnsserver_time", 1000);
					if (dnsServerThresholdTime > 0) {
						this.dnsServerThresholdTime = dnsServerThresholdTime;
						DnsUtils.log("getconfig", "getMAAConfig dnsserver_threshold_time =" + this.dnsServerThresholdTime);
					}

					this.netCheck = commonJsonObject.optBoolean("netcheck", false);
					this.useEncryptApi = commonJsonObject.optBoolean("useEncryptApi", false);
					this.zdnsHostCheck = commonJsonObject.optBoolean("zdnsHostCheck", false);
					this.zdnsHostJudge = commonJsonObject.optBoolean("zdnsHostjudge", false);

					HttpDnsManager.getInstance().autoUpdate = commonJsonObject.optBoolean("httpdnsPerfer", true);
					// backupOpen is assigned before the backup list is parsed because parseDnsList
					// reads it.
					this.backupOpen = commonJsonObject.optInt("backupOpen", 0) != 0;
					parseDnsList(commonJsonObject.optJSONArray("mainDnsList"), true);
					parseDnsList(commonJsonObject.optJSONArray("backupDnsList"), false);
					this.ipPrefer = commonJsonObject.optInt("ipPrefer", 0);
					this.hsrcStat = commonJsonObject.optInt("hsrcStat", 0);
					this.dnsServerOpen = commonJsonObject.optInt("dnsServerOpen", 0);
					this.pubDnsServer = commonJsonObject.optString("pubDnsServer", "");

					this.hijackWaitTimeout = commonJsonObject.optInt("hijackWaitTimeout", 10000);

					this.snScheme = commonJsonObject.optString("snScheme", "https");
					this.snServerIp = commonJsonObject.optString("snServerIp", "");
					this.snAccountId = commonJsonObject.optString("snAccountId", "100000");
					this.snServerDomainList = commonJsonObject.optString("snServerDomainList", "");
					this.snServerIpList = commonJsonObject.optString("snServerIpList", "");
					this.snServerConnTimeout = commonJsonObject.optInt("snServerConnTimeout", 5000);

					this.jxScheme = commonJsonObject.optString("jxScheme", "http");
					this.jxServerIp = commonJsonObject.optString("jxServerIp", "");
					this.jxAccountId = commonJsonObject.optString("jxAccountId", "");
					this.jxServerDomainList = commonJsonObject.optString("jxServerDomainList", "");
					this.jxServerIpList = commonJsonObject.optString("jxServerIpList", "");
					this.jxServerConnTimeout = commonJsonObject.optInt("jxServerConnTimeout", 5000);
				}

				// Runs even without commonConfig, using whatever server types are currently held.
				HttpDnsManager.getInstance().requester.setDnsServerTypes(mainDnsType, backupDnsType, dnsServerOpen != 0);

				// hsrcStat 1 pauses both types and 2 cleans their caches; any other value does
				// neither. The field starts at 1, but a commonConfig without the key sets it to 0.
				if (hsrcStat == 1) {
					DnsPauseHandler.getInstance().pause(Arrays.asList(mainDnsType, backupDnsType));
				} else {
					if (hsrcStat == 2) {
						DnsCacheCleaner.getInstance().clean(mainDnsType, backupDnsType);
					}
				}

				// The zdns host is registered with DnsResolver only if either type is NONE and
				// zdnsHostCheck is on; otherwise the manager's cache is enabled.
				if ((mainDnsType == DnsServerType.NONE || backupDnsType == DnsServerType.NONE) && zdnsHostCheck) {
					DnsResolver.init();
					DnsResolver.addDomain("httpdns.zdns.cn");
				} else {
					HttpDnsManager.getInstance().cacheEnabled = true;
				}

				// add hosts
				if (forceRefresh) {
					if (firstLoad && bool) {
						HttpDnsManager.getInstance().updateHosts(strings);
						ret = true;
						firstLoad = false;
					}
				} else {
					HttpDnsManager.getInstance().refreshAll();
					firstLoad = false;
				}

				if (bool) {
					HttpDnsManager.getInstance().startTimer(ret);
				}

				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Chooses the typed SharedPreferences getter from defValue's simple class name, so defValue
	 * must be non-null. An empty key or an unsupported type returns null.
	 */
	private static Object getMemCache(Context context, String key, Object defValue) {
		if (!TextUtils.isEmpty(key)) {
			SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(
				"maahttpdns", Context.MODE_PRIVATE);
			String type = defValue.getClass().getSimpleName();
			if ("Integer".equals(type)) {
				return sharedPreferences.getInt(key, (Integer) defValue);
			} else {
				if ("Boolean".equals(type)) {
					return sharedPreferences.getBoolean(key, (Boolean) defValue);
				} else {
					if ("Float".equals(type)) {
						return sharedPreferences.getFloat(key, (Float) defValue);
					} else {
						if ("Long".equals(type)) {
							return sharedPreferences.getLong(key, (Long) defValue);
						} else {
							if ("String".equals(type)) {
								return sharedPreferences.getString(key, (String) defValue);
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Picks one entry by weight from a draw of 0–99. For example, with entries {type 1, percent
	 * 30} and {type 2, percent 70} and a draw of 45, the first entry covers 0–29 and misses; the
	 * sum becomes 30, and the second covers 30–99 and selects type 2. An entry at 100 wins when
	 * reached. If no range holds the draw, the type stays 0.
	 */
	private void parseDnsList(JSONArray jsonArray, boolean isMainDnsType) throws JSONException {
		if (jsonArray != null && jsonArray.length() != 0) {
			int selectedType = 0;
			int randomValue = random.nextInt(100);
			int index = 0;
			int percentSum = 0;
			while (index < jsonArray.length()) {
				JSONObject jsonObject = jsonArray.getJSONObject(index);
				int type = jsonObject.getInt("type");
				int percent = jsonObject.optInt("percent", 0);

				if (percent == 100) {
					selectedType = type;
					break;
				}

				if (percent > 0
					&& (randomValue >= percentSum)
					&& (randomValue < Math.min(percentSum + percent, 100))) {
					selectedType = type;
					break;
				}

				percentSum += percent;
				index += 1;
			}

			if (isMainDnsType) {
				mainDnsType = DnsServerType.fromValue(selectedType);
				return;
			} else {
				backupDnsType = backupOpen ? DnsServerType.fromValue(selectedType) : null;
				return;
			}
		}
	}

	/**
	 * Math.abs lets a clock that moved backwards still pass the 3000 ms gap. The stamp is set
	 * before queuing, so repeated calls within that gap are dropped.
	 */
	public final void pullConfig(boolean forceRefresh) {
		if (HttpDnsManager.getInstance().enabled && Math.abs(System.currentTimeMillis() - lastPullTime) >= 3000) {
			lastPullTime = System.currentTimeMillis();
			TaskExecutor.getInstance().execute(new PullConfigTask(this, "pullConfig", configKey, forceRefresh));
		}
	}

	/**
	 * nextInt(3) below 2 keeps the given order, so from comes first in about two of three calls.
	 */
	public static String[] randomOrder(String from, String to) {
		String[] arrays = new String[2];
		Random random = new Random();
		if (random.nextInt(3) < 2) {
			arrays[0] = from;
			arrays[1] = to;
		} else {
			arrays[0] = to;
			arrays[1] = from;
		}
		return arrays;
	}
}
