package com.mivaro.dnscache.net.networktype;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.mivaro.dnscache.HttpDnsManager;

/**
 * 网络切换广播：通知HttpDnsManager重新拉取配置。
 */
public class NetworkStateReceiver extends BroadcastReceiver {
	private static Context registeredOn;

	public static synchronized void register(Context context) {
		Context app = context.getApplicationContext();
		if (app == registeredOn)
			return;
		registeredOn = app;
		app.registerReceiver(new NetworkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!isInitialStickyBroadcast())
			HttpDnsManager.getInstance().onNetworkStatusChanged();
	}
}
