/*
 * Reads the active network from ConnectivityManager on each call and answers two questions about
 * it: whether any network is connected, and whether that connected network is Wi-Fi.
 */
package com.mivaro.cloud.push.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The network state the push service checks before it connects, and which heartbeat interval it takes. */
public final class NetworkConnManager {

    private NetworkConnManager() {
    }

    /**
     * Null when the system gives no ConnectivityManager or when no network is active, and both
     * public checks then answer false.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiNetMode(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
