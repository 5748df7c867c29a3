/*
 * Reacts to the app switching between foreground and background, as reported by ForegroundMonitor
 * for one manager. Coming to the foreground refreshes the cache file helper and asks the manager's
 * config to pull configuration. Going to the background, once the manager is initialized, stops
 * the refresh timer and clears the pause handler and cache cleaner. In both paths exceptions are
 * logged, not rethrown.
 */
package com.mivaro.dnscache;

import com.mivaro.dnscache.tracker.DnsCacheCleaner;
import com.mivaro.dnscache.tracker.DnsPauseHandler;
import com.mivaro.dnscache.util.CacheFileHelper;
import com.mivaro.dnscache.util.DnsUtils;
import com.mivaro.dnscache.util.ForegroundMonitor;

/**
 * 前后台切换监听
 * 
 * 
 */
public final class ForegroundListener implements ForegroundMonitor.ForegroundCallback {

	public final HttpDnsManager manager;

	/**
	 * 有参数构造
	 * 
	 * @param targetManager
	 */
	public ForegroundListener(HttpDnsManager targetManager) {

		manager = targetManager;
	}

	@Override
	public final void onForeground() {
		try {
			DnsUtils.info("onForeground");
		 	
			CacheFileHelper.refresh();
			HttpDnsManager.configOf(manager)
					.pullConfig(true);

		} catch (Exception e) {
			DnsUtils.error("DNSCache", "--onForeground--exception: " + e);
		}

	}

	@Override
	public final void onBackground() {

		try {
			DnsUtils.info("onBackground");
			// Before initialization no timer has been started, so there is nothing to stop or
			// clear.
			if (!manager.initialized)
				return;
			manager.stopTimer();
			DnsPauseHandler.getInstance().clear();
			DnsCacheCleaner.getInstance().clear();
		} catch (Exception e) {
			DnsUtils.error("DNSCache", "--onBackground--exception:" + e);
		}

	}

}
