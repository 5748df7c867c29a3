/*
 * Static entry point for the app. init stores the on/off flag, key, listener and context, and
 * starts HttpDnsManager only when httpdns begins switched on; setHttpDnsOn later either starts the
 * manager or toggles it through setActive. Lookups answer only when httpdns is on, the manager was
 * started and the parsed domain is whitelisted. On a cache miss, lookup falls back to a local DNS
 * check and a wait for a fresh httpdns result. The remaining methods install DnsOkhttp3 or
 * DnsNetwork into OkHttp 3 builders and OkHttp 2 clients.
 */
package com.mivaro.dnscache;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.internal.Internal;
import com.squareup.okhttp.internal.Network;
import com.mivaro.dnscache.model.DnsAddress;
import com.mivaro.dnscache.model.DnsRecord;
import com.mivaro.dnscache.okhttp.DnsNetwork;
import com.mivaro.dnscache.okhttp.DnsOkhttp3;
import com.mivaro.dnscache.request.DnsEnvironment;
import com.mivaro.dnscache.tracker.DnsErrorTracker;
import com.mivaro.dnscache.util.DnsUtils;
import com.mivaro.dnscache.util.LocalDnsHelper;

import java.util.Collections;
import java.util.List;

import okhttp3.Dns;

/**
 * APP端httpdns封装中间件，SDK入口类，提供对httpdns开关控制、dns解析及okhttp的dns设置。
 */
public class SNDnsProcessor {
	/**
	 * The two flags are always written together; lastHttpDnsOn is read outside the lock so that an
	 * unchanged toggle returns early.
	 */
	private static boolean isHttpDnsOn = false;
	private static boolean lastHttpDnsOn = false;

	private static Object lock = new Object();
	private static String maaKey;
	private static boolean isSNDnsInit = false;
	private static HttpDNSListener dnsListener;
	private static Context context = null;
	
	@Deprecated
	public static void onResume() {

	}
	@Deprecated
	public static void onPause() {

	}

	public static void Init(Context context, String maaKey, boolean isOpento,
			boolean enabled, final HttpDNSListener listener) {
		init(context, maaKey, isOpento, enabled, listener);
	}

	public static void Init(Context context, String maaKey, boolean isOpento) {
		init(context, maaKey, isOpento, false, null);
	}

	/**
	 * SDK初始化，应在App程序入口处调用。
	 *
	 * @param context
	 *            不能为null
	 * @param maaKey
	 *            渠道key
	 * @param isOpento
	 *            是否开启httpdns功能
	 * @param en
	 *            true：表示开启请求sdk检测，false：表示关闭sdk检测
	 * @param listener
	 *            SDK检测结果监听
	 */
	private static void init(Context context, String maaKey, boolean isOpento,
			boolean en, final HttpDNSListener listener) {
		if (context == null)
			throw new RuntimeException(
					"SNDnsProcessor Init; context can not be null!!!");

		// Set before the lock and before canInitialize, so it changes even when init returns
		// early.
		ConfigManager.enabled = en;

		synchronized (lock) {
			// When this fails no fields are recorded, so context stays null and every later
			// setHttpDnsOn returns immediately.
			if (!DnsUtils.canInitialize(context)) {
				return;
			}

			SNDnsProcessor.isHttpDnsOn = isOpento;
			lastHttpDnsOn=isOpento;
			SNDnsProcessor.maaKey = maaKey;
			SNDnsProcessor.dnsListener = listener;
			SNDnsProcessor.context = context;
			// With httpdns off at init, the manager is not initialized here and isSNDnsInit stays
			// false until a later setHttpDnsOn(true) initializes it.
			if (!isHttpDnsOn) {
				return;
			}
			final HttpDnsManager manager = HttpDnsManager.getInstance();
			manager.initialize(context, maaKey, isHttpDnsOn, listener);// DnsManager实例化。
			isSNDnsInit = true;
		}
	}

	/**
	 * "打开"或"关闭"httpdns功能，只是修改httpdns是否被调用标志 setHttpDnsOn(false),
	 * 不代表阻断httpdns后台的更新等功能，但前台是不会去使用httpdns解析功能的
	 *
	 * @param isOpento
	 *            httpdns打开状态，true：打开，false：关闭。
	 */
	public static void setHttpDnsOn(boolean isOpento) {
		final boolean newVal = isOpento;

		if (SNDnsProcessor.context == null)
			return;

		// The comparison is made without the lock, so a repeated value returns without locking.
		if (newVal == lastHttpDnsOn)
			return;

		synchronized (lock) {
			lastHttpDnsOn = newVal;
			isHttpDnsOn = newVal;
			// Before the manager is started, turning off does nothing more, and turning on starts
			// it instead of calling setActive.
			if (!isSNDnsInit) {
				if (isHttpDnsOn) {
					HttpDnsManager.getInstance().initialize(context, maaKey, isHttpDnsOn, dnsListener);
					isSNDnsInit = true;
				}
				return;
			}
			HttpDnsManager.getInstance().setActive(isHttpDnsOn);
		}
	}

	/**
	 * (此方法已作废,请勿再使用) 获取httpdns请求差错状态
	 * 
	 * @hide
	 * @param domain
	 * @return
	 */
	@Deprecated
	public static boolean getDnsDiffStatus(String domain) {
		if (domain == null || !isHttpDnsOn || !isSNDnsInit
				|| !HttpDnsManager.getInstance().initialized) {
			return false;
		}
		// Only reached with httpdns on and the manager initialized; the domain is parsed before
		// the diff check.
		String sndDomain = DnsUtils.parseDomain(domain);
		return DnsEnvironment.getInstance().hasDiff(sndDomain);
	}
	

	//=======================获取多个域名ip start==========================================
	private static String[] getHttpdnsWithType(String domain){
		try {
			DnsRecord record = HttpDnsManager.getInstance().getCachedRecord(domain);
			if (record == null || record.serverType == null
					|| record.addresses == null || record.addresses.size() <= 0)
				return null;
			// The array holds the address ips followed by the serverType flag as its last element;
			// with two addresses it has length 3, ip1, ip2, flag, so callers must drop the last
			// entry to get only ips.
			List<DnsAddress> result = Collections
					.unmodifiableList(record.addresses);
			String[] domainIps = new String[result.size() + 1];
			for (int i = 0; i < result.size(); i++) {
				domainIps[i] = result.get(i).ip;
			}
			domainIps[result.size()] = record.serverType.flag + "";
			return domainIps;
		} catch (Throwable e) {
		}
		
		// Any failure, and any record lacking serverType or addresses, yields null.
		return null;
	}
	
	
	
	
	public static DomainInfo[] getDomainServerIp(String domain){
		if (!isHttpDnsOn || !isSNDnsInit)
			return null;
		return HttpDnsManager.getInstance().getDomainInfos(domain);
	}
	/**
	 * 获取当前域名访问网络时的请求类型
	 * 
	 * @param domain
	 * @return 缓存记录中的类型标志 <br>
	           -1:未知（httpdns禁用，不在白名单内）
	 */
	public static int getHttpDnsFlag(String domain){
		
		 try {
	            String sndDomain = DnsUtils.parseDomain(domain);
	            // Gives -1 when httpdns is off, the manager is not started or the domain is not
	            // whitelisted; gives 0 when the record or its serverType is missing, or on an
	            // exception.
	            if (TextUtils.isEmpty(sndDomain) || !isHttpDnsOn
	                    || !isSNDnsInit || !HttpDnsManager.getInstance().initialized
	                    || !HttpDnsManager.isWhitelisted(sndDomain))
	                return -1;
	            DnsRecord record = HttpDnsManager.getInstance().getCachedRecord(sndDomain);
	            if (record != null && record.serverType != null) {
	            	return record.serverType.flag;
	            }
	        } catch (Throwable e) {
	        }
	        return 0;
	}

	
	/**
	 * 查找域名
	 * @param domain
	 * @return
	 */
	public static String[] lookup(String domain) {
		try {
			String sndDomain = DnsUtils.parseDomain(domain);
			if (TextUtils.isEmpty(sndDomain) || !isHttpDnsOn
					|| !isSNDnsInit)
				return null;
			// The httpdns cache is read only once config is loaded; before that the method goes
			// straight to the local check below.
			if (HttpDnsManager.getInstance().isReady())
			{
				
				if (!HttpDnsManager.getInstance().initialized
						|| !HttpDnsManager.isWhitelisted(sndDomain))
					return null;

				String[] ad = getHttpdnsWithType(sndDomain);
				if(ad != null){
					return ad;
				}
				
				// A miss is recorded with the error tracker; only status 1001 or 1003 goes on to
				// the local fallback, and any other status returns null.
				DnsErrorTracker.getInstance().recordError(sndDomain);
				
				int flagTemp = DnsErrorTracker.getInstance().getStatus(sndDomain);
				if (flagTemp != 1001 && flagTemp != 1003) {
					return null;
				}
			}
			//本地解析确认异常后，等待并重新读取httpdns结果
            if (!LocalDnsHelper.isIpAddress(sndDomain))
            {
            	//再次确认异常状态
               if (LocalDnsHelper.isAbnormal(LocalDnsHelper.resolve(sndDomain, 1000, false)))
               {
            	   // Reached only for a domain that is not an IP literal and whose local
            	   // resolution, run with the argument 1000, is judged abnormal; if awaitHttpDns
            	   // returns true the cache is read once more, otherwise null is returned.
            	   if (DnsUtils.awaitHttpDns(sndDomain))
            	   {
            		   String[] cad = getHttpdnsWithType(sndDomain);
       				   if(cad != null){
       					   DnsUtils.info(String.format("cronet 再等待后取到httpdns, %s拿到httpdns结果", sndDomain));
       					   return cad; 
       				   }
            	   }
               } 
               	
            }

		} catch (Throwable e) {
		}
		return null;
	}
	
	//=======================获取多个域名ip end=============================================================
	
	/**
	 * 获取okhttp3所使用的DNS解析类
	 * 
	 * @return
	 */
	public static Dns getHttpDnsForOkhttp3() {
		// Each call returns a new DnsOkhttp3 instance.
		return new DnsOkhttp3();
	}

	/**
	 * 设置okhttp2 Network
	 * 
	 * @param okhttpClient
	 *            设置Network
	 */
	public static void setOkHttpNetWork( OkHttpClient okhttpClient) {
		if (okhttpClient == null) {
			DnsUtils.info("参数错误，okhttp2无需httpdns设置");
			return;
		}
		// Installs the resolver through OkHttp 2's Internal.instance, replacing the client's
		// Network.
		Network network = new DnsNetwork();
		Internal.instance.setNetwork(okhttpClient, network);
	}

	/**
	 * 为OkHttpClient.Builder设置dns解析方式
	 * 
	 * @param clientBuilder
	 * @return
	 */
	public static okhttp3.OkHttpClient.Builder setOkhttp3Dns(

	okhttp3.OkHttpClient.Builder clientBuilder) {

		if (clientBuilder == null) {
			DnsUtils.info("参数错误，okhttp3无需httpdns设置");
			return clientBuilder;
		}
		// A null builder is returned unchanged; otherwise the builder's Dns is replaced with a new
		// DnsOkhttp3.
		return clientBuilder.dns(new DnsOkhttp3());

	}
}
