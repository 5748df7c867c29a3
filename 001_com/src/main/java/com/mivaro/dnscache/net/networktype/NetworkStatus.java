package com.mivaro.dnscache.net.networktype;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态：是否连通及当前网络类型（ConnectivityManager）。
 */
public final class NetworkStatus {

	public static final class NetworkTypeChecker {
		public static boolean isAvailable() {
			return checker.isConnected();
		}

		public boolean isConnected() {
			NetworkInfo info = getInstance().activeNetwork();
			return info != null && info.isConnected();
		}
	}

	public static final NetworkTypeChecker checker = new NetworkTypeChecker();
	private static final NetworkStatus INSTANCE = new NetworkStatus();
	private ConnectivityManager connectivity;

	public static NetworkStatus getInstance() {
		return INSTANCE;
	}

	public static void init(Context context) {
		INSTANCE.connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	private NetworkInfo activeNetwork() {
		return connectivity == null ? null : connectivity.getActiveNetworkInfo();
	}

	/** ConnectivityManager.TYPE_*，无网络为-1。 */
	public int getNetworkType() {
		NetworkInfo info = activeNetwork();
		return info == null ? -1 : info.getType();
	}
}
