/*
 * Singleton that owns the HTTP DNS cache: a store of DnsRecords, a resolver over that store, a
 * requester for the DNS server, and a ConfigManager holding the domain whitelist. initialize sets
 * the flags and context and runs initInner on the TaskExecutor, which builds those parts and
 * registers the network and foreground listeners. Lookups go from getDomainInfos through
 * getCachedRecord to the resolver, and return nothing for a disabled manager, an uninitialized one
 * or a non-whitelisted domain. Refreshes go through requestUpdate, which keeps one ScheduledTask
 * per host in the tasks map and reruns it only after 60 seconds; a timer re-requests hosts with
 * expired records.
 */
package com.mivaro.dnscache;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.dnscache.request.DnsEnvironment;
import com.mivaro.dnscache.request.DnsRequestApi;
import com.mivaro.dnscache.request.DnsRequester;
import com.mivaro.dnscache.resolver.CachingDnsResolver;
import com.mivaro.dnscache.resolver.DnsResolver;
import com.mivaro.dnscache.tracker.DnsCacheCleaner;
import com.mivaro.dnscache.tracker.DnsErrorTracker;
import com.mivaro.dnscache.tracker.DnsPauseHandler;
import com.mivaro.dnscache.task.TaskExecutor;
import com.mivaro.dnscache.util.CacheFileHelper;
import com.mivaro.dnscache.util.DnsStartup;
import com.mivaro.dnscache.util.DnsUtils;
import com.mivaro.dnscache.util.ForegroundMonitor;
import com.mivaro.dnscache.model.DnsAddress;
import com.mivaro.dnscache.model.DnsRecord;
import com.mivaro.dnscache.net.networktype.NetworkStateReceiver;
import com.mivaro.dnscache.net.networktype.NetworkStatus;
import com.mivaro.dnscache.store.DnsStore;
import com.mivaro.dnscache.store.LocalDnsStore;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * dns 缓存访问类
 */
public final class HttpDnsManager {

	private static Object lock = new Object();// 实例化锁
	private static HttpDnsManager instance = null;// 单例实例
	private static Context appContext = null;// app context
	/**
	 * Maps host to its ScheduledTask. DnsUpdateTask removes a host's entry after storing a record,
	 * which lifts the 60-second throttle in requestUpdate.
	 */
	private ConcurrentHashMap tasks = new ConcurrentHashMap();// 任务管理

	public boolean initialized = false;// 初始化标志
	public  boolean cacheEnabled = true;// 是否使用缓存，默认使用
	public  boolean autoUpdate = true;// 是否自动定时更新，默认自动更新为true
	/**
	 * 1 * 60 * 1000 = 60000 ms, one minute.
	 */
	public int ttl = 1 * 60 * 1000;// 缓存超时时间值
	public boolean enabled = false;// 是否启用标志位
	public HttpDNSListener listener = null;
	public  DnsStore store = null;
	public  DnsResolver resolver = null;// dns解析类
	public  DnsRequestApi requester = null;// dns请求类，请求httpdns服务器

	private ConfigManager config = null;// 配置管理类（域名白名单等）
	
	/**
	 * Fields are initialized in declaration order, so this takes ttl's 60000 ms when the instance
	 * is built; a later change to ttl does not change the timer period.
	 */
	public final int refreshInterval = ttl;// 定时刷新时间间隔
	private boolean timerRunning = false;// 定时器启动标志
	/**
	 * timer and timerTask are nulled on stop because a cancelled Timer or TimerTask cannot be
	 * scheduled again; startTimer then builds new ones.
	 */
	private Timer timer = null;// 内部定时器对象
	private DnsTimerTask timerTask = null;// 内部定时器任务类对象

	public static ConfigManager configOf(HttpDnsManager instance) {
		return instance.config;
	}

	public static ConcurrentHashMap tasksOf(HttpDnsManager instance) {
		return instance.tasks;
	}

	public static Context getContext() {
		return appContext;
	}

	public final ConfigManager getConfig() {
		return this.config;
	}
/**默认构造函数，构造函数中什么都没做，为单例做修饰
 * 
 */
	private HttpDnsManager() {
	}

	/**
	 * 内部定时器任务：周期性定时刷新dns，并且检验每一个dns cache 项 autoUpdate
	 * 
	 */
	public final class DnsTimerTask extends TimerTask {
		/**
		 * Counts runs and decides when the periodic clean-up happens; with uploadTime 5, runs 5,
		 * 10 and 15 clear the pause handler and cache cleaner.
		 */
		private AtomicInteger count = new AtomicInteger(0);

		private DnsTimerTask() {
		}

		@Override
		public void run() {
			DnsUtils.debug("DNSCache", "HttpDnsTimerTask--run before. count = "
					+ count.incrementAndGet());
			try {
				// enabled is read from the singleton and initialized from the enclosing instance;
				// both are the same object when the manager comes from getInstance.
				if (!HttpDnsManager.getInstance().enabled
						|| !initialized) {
					return;
				}
				//根据配置清理临时缓存任务
				if (count.get() % getConfig().uploadTime == 0){
					DnsPauseHandler.getInstance().clear();
					DnsCacheCleaner.getInstance().clear();
				}

				// With no network the run is skipped but the timer keeps its schedule.
				if (!NetworkStatus.NetworkTypeChecker.isAvailable()) {
					return;
				}

				// In the background, or when shouldSuspend says so, the timer stops itself and
				// stays stopped until startTimer is called again.
				if (ForegroundMonitor.getInstance().isBackground()
						|| DnsUtils.shouldSuspend(getContext())) {
					HttpDnsManager.this.stopTimer();
					return;
				}

				// Expired records are collected once per run, before the whitelist loop.
				ArrayList uploads = store
						.getExpiredRecords();
				for (String host : (List<String>) configOf(
						HttpDnsManager.this).domainList) {
					// With autoUpdate off, only hosts for which DnsEnvironment reports a
					// difference are refreshed.
					if (!HttpDnsManager.getInstance().autoUpdate
							&& !DnsEnvironment.getInstance().hasDiff(host)) {
						DnsUtils.debug("DNSCache",
								"HttpDnsTimerTask--run 虽过期但一致host: " +host);
						continue;
					}
					DnsRecord getRecord = store
							.get(host);
					// A whitelisted host with no record at all is requested from the server
					// whether or not anything expired.
					if (getRecord == null) {
						HttpDnsManager.this.requestUpdate(host, Boolean.TRUE,
								false);
						continue;
					}
					// 需两次刷新策略
					if (uploads.size() != 0
							&& uploads.contains(getRecord)) {
						HttpDnsManager.this.requestUpdate(host, Boolean.TRUE,
								false);
					}
				}
			} catch (Exception e) {
				DnsUtils.debug("DNSCache", "HttpDnsTimerTask--exception");
			}
		}
	}

	/**
	 * 任务封装类:实现任务对象站位功能
	 * 
	 *
	 */
	public static final class ScheduledTask {
		public Runnable task;
		public long createdAt;
		private boolean updating = false;

		public ScheduledTask(Runnable task) {
			this.task = task;
			createdAt = System.currentTimeMillis();
		}
		/**
		 * 执行任务对象
		 */
		public final void execute() {
			try {
				// If the executor refuses the task the failure is dropped, and the entry stays in
				// the tasks map.
				TaskExecutor.getInstance().execute(task);
			} catch (Throwable e) {
				return;
			}
		}

		public final void setUpdating(boolean updating) {
			this.updating = updating;
		}
	}
	/**
	 * 返回单例对象实例
	 * @return
	 */
	public static HttpDnsManager getInstance() {
		try {
			if (instance == null) {
				// The second null check inside the lock stops two threads that both saw null from
				// each creating an instance.
				synchronized (lock) {
					if (instance == null) {
						instance = new HttpDnsManager();
					}
				}
			}
		} catch (Exception e) {
			DnsUtils.debug("DNSCache", "getInstance failure: " + e);
			instance = null;
		}

		return instance;
	}
	
	/**
	 * Exact match against domainList. Throws NullPointerException if config has not been created
	 * yet; the shown callers catch it.
	 */
	public static boolean isWhitelisted(String domain) {
		List profile = getInstance().config.domainList;
		return profile != null && profile.contains(domain);
	}
	/**
	 * 判断配置文件是否加载到内存
	 * @return
	 */
	public final boolean isReady() {
		// True only after initInner has created config and the config reports its data loaded.
		return config != null && config.configLoaded;
	}
	/**
	 * 停止定时任务
	 */
	public final void stopTimer() {
		try {
			// Returns early when no timer runs, so repeated calls do nothing.
			if (!timerRunning)
				return;
			DnsUtils.debug("DNSCache", "stopTimer");
			if(timer != null){
				// Timer.cancel discards the scheduled task and ends the timer thread.
				timer.cancel();
				timer = null;
			}
			if(timerTask != null){
				timerTask.cancel();
				timerTask = null;
			}
			timerRunning = false;
		} catch (Exception e) {
			DnsUtils.debug("DNSCache", "HttpDnsTimerTask--stopTimer failure");
		}
	}

	
	/**
	 * 切换网络方法
	 */
	public final void onNetworkStatusChanged() {
		
		DnsUtils.debug("DNSCache", "onNetworkStatusChanged..........");
		// Config is pulled only while enabled and in the foreground.
		if (enabled && !ForegroundMonitor.getInstance().isBackground()) {
			config.pullConfig(false);
		}
	}

	/**
	 * 重设刷新缓存
	 */
	public final void refreshAll() {
		if (!initialized)
			return;

		if (this.store == null) {
			return;
		}
		// The store is emptied first, so lookups miss until the new requests finish; the error
		// tracker is reset with it.
		store.clear();
		// 重置之后需要同时清空缓存记录的状况
		DnsErrorTracker.getInstance().reset();
		// Each whitelisted host is requested with config.netCheck as the force flag; a host whose
		// task was created under 60 seconds ago is skipped by the throttle in requestUpdate.
		for (String host : (List<String>) config.domainList) {
			requestUpdate(host, Boolean.TRUE, config.netCheck);
		}

	}

	/**
	 * 返回缓存中的dnsrecord
	 * @param domain
	 * @return
	 */
	public final DnsRecord getCachedRecord(String domain) {
		try {
			if (!enabled || !initialized)
				return null;
			// The domain is reduced by parseDomain before the whitelist check and lookup, so both
			// use the parsed form.
			String sndDomain = DnsUtils.parseDomain(domain);
			if (sndDomain == null || TextUtils.isEmpty(sndDomain)
					|| !isWhitelisted(sndDomain))
				return null;
			String.valueOf(NetworkStatus.getInstance().getNetworkType());
			// The resolver reads the same LocalDnsStore that DnsUpdateTask writes to.
			DnsRecord record = resolver.lookup(sndDomain);
			if (record == null || record.addresses == null
					|| record.addresses.size() == 0)
				return null;
			return record;
		} catch (Exception e) {
			// An exception is reported the same way as a cache miss.
			return null;
		}
	}

	/**
	 * 获取缓存中可用记录
	 * 
	 * @param host
	 * @return
	 */
	public final DomainInfo[] getDomainInfos(String host) {
		try {
			DnsRecord record = getCachedRecord(host);
			if (record == null)
				return null;

			String[] result = null;
			if (record.addresses != null
					&& record.addresses.size() != 0) {
				// A null address leaves a null slot in the array, which fromIps passes on to
				// buildUrl.
				result = new String[record.addresses.size()];
				for (int i = 0; i < result.length; i++) {
					if (null != record.addresses.get(i))
						result[i] = ((DnsAddress) (record.addresses
								.get(i))).ip;
				}
			}
			// The host the caller asked for is passed as the url argument and the record's host as
			// the domain name.
			return DomainInfo.fromIps(result, host, record.host);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 复制dns记录
	 * @param source
	 * @return
	 */
	public static DnsRecord copyRecord(DnsRecord source) {
		// Copies the record and builds new DnsAddress objects carrying only timeout and ip. The
		// source must have a non-null addresses list; DnsUpdateTask checks this before calling.
		DnsRecord record;
		DnsAddress dnsAddress;

		record = new DnsRecord();
		record.host = source.host;
		record.group = source.group;
		record.ttl = source.ttl;
		record.tag = source.tag;
		record.serverType = source.serverType;
		ArrayList<DnsAddress> newList = new ArrayList<DnsAddress>();
		for (DnsAddress da : (ArrayList<DnsAddress>) source.addresses) {
			dnsAddress = new DnsAddress();
			dnsAddress.timeout = da.timeout;
			dnsAddress.ip = da.ip;
			newList.add(dnsAddress);
		}
		record.addresses = newList;
		return record;
	}

	/**
	 * SDK初始化具体实现
	 * @param manager
	 * @param appId
	 */
	public static void initInner(HttpDnsManager manager, String appId) {
		// Thrown outside the try, so a missing context reaches the caller; when InitTask runs this
		// on the executor, it surfaces there.
		if (getContext() == null)
			throw new RuntimeException(
					"DNSCache Init; context can not be null!!!");

		try {
			DnsUtils.debug("SNHttpdns", "SNHTTPDNS version:2.1.0");// 输出sdk版本

			// One LocalDnsStore instance backs both store and resolver, so records written through
			// store are seen by lookups.
			LocalDnsStore localStore = new LocalDnsStore();
			manager.store = localStore;
			manager.resolver = new CachingDnsResolver(
					localStore);
			manager.requester = new DnsRequester();// httpdnsrequester实例对象实例化

			NetworkStatus.init(getContext());// 实例化网络状态管理类
			manager.config = new ConfigManager(
					getContext(), appId);

			// The network and foreground listeners are registered after config is assigned, so
			// their callbacks find config set.
			NetworkStateReceiver.register(getContext());

			ForegroundMonitor.getInstance().register(getContext(), new ForegroundListener(manager));
			DnsEnvironment.getInstance();
			CacheFileHelper.init();
			DnsStartup.start();

		} catch (Throwable e) {
			DnsUtils.error("DNSCache", "InitInner" + e);
		}
	}

	/**
	 * SDK初始化入口
	 * @param appId  渠道id
	 * @param context appcontext
	 * @param isOpen  是否启用httpdns
	 * @param listener  使用httpdns loglistener 传递
	 */
	public final void initialize(Context context, String appId, boolean isOpen,
			HttpDNSListener listener) {
		// enabled and the context are set at once, but store, resolver and config are built later
		// on the executor, so they may still be null when this returns.
		enabled = isOpen;
		appContext = context.getApplicationContext();
		this.listener = listener;
		//异步初始化
		TaskExecutor.getInstance().execute(new InitTask(this, "SDKInit", appId));
	}

	/**
	 * 使用缓存中的httpdns结果解析域名
	 * @param host  访问的域名
	 * @return ip地址数组
	 */
	public static InetAddress[] resolve(String host) {
		// Returns null, not an empty array, on a miss, on an empty result or on any exception.
		List list = null;
		InetAddress[] addressSet = null;
		try {
			long time = System.currentTimeMillis();

			DomainInfo[] record = getInstance()
					.getDomainInfos(host);

			if (record == null || record.length <= 0) {
				return addressSet;
			}
			String ip = null;
			list = new ArrayList();

			for (int i = 0; i < record.length; i++) {
				DomainInfo dr = record[i];
				if (dr != null)
					ip = dr.url;
				if (TextUtils.isEmpty(ip))
					continue;
				InetAddress ia = InetAddress.getByName(ip);
				list.add(ia);
			}

			if (list.isEmpty()) {
				return addressSet;
			}
			addressSet = (InetAddress[]) list
					.toArray(new InetAddress[0]);
			DnsUtils.debug("DNSCache", String.format(Locale.CHINA,
					"使用httpdns解析结果%s, 耗时: %d ms", list,
					(System.currentTimeMillis() - time)));
		} catch (Exception e) {
			DnsUtils.error("DNSCache", "获取缓存中httpdns发生异常" + e);
		}
		return addressSet;
	}
	
	/**
	 * 启动定时任务
	 * @param delayed  true：延迟一个刷新间隔后首次执行，false：立即执行
	 */
	public final void startTimer(boolean delayed) {
		try {
			// A running timer, a disabled manager or an uninitialized one makes this a no-op.
			if (timerRunning || !enabled
					|| !initialized) {
				return;
			}
			DnsUtils.debug("DNSCache", "startTimer");
			timerRunning = true;
			if (timer == null) {
				timer = new Timer();
			}
			if (timerTask == null) {
				timerTask = new DnsTimerTask();
			}

			// With the 60000 ms interval, the first run comes after 60 s when delayed, and at once
			// otherwise, then every 60 s.
			if (timer != null && timerTask != null)
				timer.schedule(timerTask, delayed ? this.refreshInterval : 0,
						this.refreshInterval);
		} catch (Exception e) {
			DnsUtils.error("DNSCache", "HttpDnsTimerTask--startTimer failure");
		}
	}
	
	
	/**
	 * 更新hosts
	 * @param hosts hosts
	 */
	public final void updateHosts(String[] hosts) {
		// Each host goes through requestUpdate and its throttle, forced according to
		// config.netCheck.
		for (int i = 0; i < hosts.length; i++) {
			String host = hosts[i];
			requestUpdate(host, Boolean.TRUE, config.netCheck);
		}
	}

	/**
	 * 更新域名信息
	 * @param host 访问域名
	 * @param fromServer  是否直接从服务器更新
	 * @param forceRefresh  是否强制更新
	 */
	public final void requestUpdate(String host, Boolean fromServer,
			boolean forceRefresh) {
		// Example: a first call at t=0 creates the task and runs it; a call at t=30 s only logs; a
		// call at t=90 s reruns the same task. Because DnsUpdateTask's fields are final, a rerun
		// keeps the original fromServer and forceRefresh, and new arguments reach only
		// setUpdating.
		ScheduledTask task = (ScheduledTask) tasks.get(host);

		if (task == null) {
			task = new ScheduledTask(new DnsUpdateTask(this, host,
					fromServer, host, forceRefresh));
			task.setUpdating(forceRefresh);
			tasks.put(host, task);
			task.execute();
		} else if (task != null) {
			long last = task.createdAt;
			long interval = System.currentTimeMillis() - last;
			// The check compares against createdAt, so once 60 s have passed every call reruns the
			// task until DnsUpdateTask removes the entry.
			if (interval > 60000L) {
				task.setUpdating(forceRefresh);
				task.execute();
			} else {
				DnsUtils.debug("checkUpdates", "domain: " + host
						+ " interval check time too short. " + interval
						+ " ms");
			}
		}
	}
	/**
	 * 设置httpdns生效状态
	 * @param status， true: 使用httpdns sdk
	 */
	public final void setActive(boolean status) {
		try {
			// enabled is set before anything else, so the timer task and lookups see the new state
			// right away.
			enabled = status;

			if (status) {
				// Turning on only pulls config; it does not start the timer here.
				this.config.pullConfig(false);
			} else {
				this.stopTimer();
				DnsPauseHandler.getInstance().clear();
				DnsCacheCleaner.getInstance().clear();
			}

		} catch (Exception e) {
			DnsUtils.warn("--resumeOrPause--Runnable--exception");
		}
		DnsUtils.info("resumeOrPause");
	}

}
