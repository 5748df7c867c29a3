/*
 * Runs one configuration pull for a ConfigManager, trying sources in turn until one succeeds: the
 * host remembered from the last success, then the two configured hostnames resolved through
 * DnsResolver, then built-in IP groups, and finally the preference cache. It needs a connection to
 * start, and whatever the outcome it stamps the pull time and marks the config loaded.
 */
package com.mivaro.dnscache;

import android.text.TextUtils;
import android.util.Base64;

import com.mivaro.dnscache.task.DnsTask;
import com.mivaro.dnscache.f.DnsResolver;
import com.mivaro.dnscache.util.DnsUtils;
import com.mivaro.dnscache.net.networktype.NetworkStatus;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class PullConfigTask extends DnsTask {

	public final ConfigManager configManager;
	/**
	 * Passed to requestConfig as the requestApi for each attempt.
	 */
	public final String configKey;
	public final boolean forceRefresh;

	public PullConfigTask(ConfigManager configManager, String key, String configKey, boolean forceRefresh) {

		super(key);

		this.configManager = configManager;
		this.configKey = configKey;
		this.forceRefresh = forceRefresh;
	}

	@Override
	public final void runTask() {

		if (!NetworkStatus.checker.isConnected()) {
			DnsUtils.error("getconfig", "Network Colsed!!!");
			return;
		}

		boolean flag = false;
		// If the remembered host fails, it is cleared so later pulls do not lead with it.
		String lastSucHost = ConfigManager.getConfigJson(configManager);
		long start = System.currentTimeMillis();

		if (!TextUtils.isEmpty(lastSucHost)) {
			DnsUtils.log("getconfig", "use lastSucHost:" + lastSucHost + " request config api.");
			flag = ConfigManager.requestConfigVia(configManager, this.configKey, this.forceRefresh, lastSucHost);
			if (!flag) {
				ConfigManager.setConfigJson(configManager, "");
			}
		}

		if (!flag) {
			String[] order = ConfigManager.randomOrder(ConfigManager.getConfigHosts()[0], ConfigManager.getConfigHosts()[1]);
			for (String host : order) {
				// Skips the host already tried as the remembered one.
				if (!host.equalsIgnoreCase(lastSucHost)) {
					InetAddress[] ips = DnsResolver.lookup(host);
					DnsUtils.log("getconfig", "localDNS ips : " + Arrays.asList(ips));

					// A failed or timed-out lookup ends the whole hostname loop, not just this
					// host, and moves on to the IP groups.
					if (DnsUtils.isFailed(ips)) {
						DnsUtils
							.error("getconfig", String.format("host %s get localDNS failure/timeout, skip to ips retry", host));
						break;
					}

					// Unreachable results only skip this host; the next one is still tried.
					if (!DnsResolver.isUnreachable(ips)) {
						DnsUtils.log("getconfig", String.format("use domain %s request config api，waited %d ms", host,
							(System.currentTimeMillis() - start)));
						flag = ConfigManager.requestConfigVia(configManager, this.configKey, this.forceRefresh, host);
						if (flag) {
							ConfigManager.setConfigJson(configManager, host);
							break;
						}
					}
				}
			}
		}

		if (!flag) {
			// The decoded text holds groups split by '#', each a ';'-separated list. Groups are
			// shuffled, and one random entry per group goes through DnsUtils.configHost before
			// being requested.
			String s = new String(Base64.decode("MjIyLjE5MC4xMTYuMTM7MjIyLjE5MC4xNTAuMTg4IzExMi4yNS4yMzQuMjMzOzM2LjE1Mi4xOS4xOTAjMTAzLjI1NS45My4xMzY7MTAxLjEyNS4zLjE4Mg==", Base64.NO_WRAP));
			List<String> ips = Arrays.asList(s.split("#"));
			Collections.shuffle(ips);
			for (String ipx : ips) {
				List<String> ipList = Arrays.asList(ipx.split(";"));
				Collections.shuffle(ipList);
				String ip = DnsUtils.configHost(ipList.get(0));
				DnsUtils.log("getconfig",
					String.format("use IP %s reuqest config api，waited %d ms", ip, (System.currentTimeMillis() - start)));
				flag = ConfigManager.requestConfigVia(configManager, this.configKey, this.forceRefresh, ip);
				if (flag) {
					ConfigManager.setConfigJson(configManager, ip);
					break;
				}
			}
		}

		if (!flag) {
			DnsUtils.error("getconfig", String.format("use disk cache, waited %d ms", (System.currentTimeMillis() - start)));
			flag = ConfigManager.tryLoadCachedConfig(configManager);
		}

		// Stamped after every run, so pullConfig's 3 s throttle also counts from when a pull
		// finished.
		ConfigManager.setLastPullTime(configManager, System.currentTimeMillis());
		configManager.configLoaded = true;
		DnsUtils.log("getconfig", String.format(
			"cur config execute result ：%s, total cost:%d ms", flag ? "suc" : "fail", (ConfigManager.getLastPullTime(configManager) - start)
		));
	}

}
