// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// follows the phone's connection and tells the SDK's monitor over a local broadcast
// ("...ACTION_NETWORK_STATE_CHANGED" with "networkState" and "networkInfo"), as SystemActionMonitor
// listens for it.
package com.branoro.iot.sdk.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * After the first init (later ones do nothing), turns each system connectivity broadcast into a
 * local ACTION broadcast with whether the active network is connected and its NetworkInfo; before
 * init, queries give null or an unknown Wi-Fi state.
 */
public class NetworkStateTracker {
    public static final String ACTION = "com.seagle.android.net.monitor.ACTION_NETWORK_STATE_CHANGED";
    private static final NetworkStateTracker INSTANCE = new NetworkStateTracker();
    private Context context;

    public static NetworkStateTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context ctx) {
        if (context != null) {
            return;
        }
        context = ctx.getApplicationContext();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                NetworkInfo info = getNetworkInfo();
                Intent out = new Intent(ACTION);
                out.putExtra("networkState", info != null && info.isConnected());
                out.putExtra("networkInfo", info);
                LocalBroadcastManager.getInstance(context).sendBroadcast(out);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public NetworkInfo getNetworkInfo() {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public WifiMonitor getWifiMonitor() {
        return new WifiMonitor();
    }

    /** The phone's Wi-Fi radio state, from WifiManager. */
    public class WifiMonitor {
        private int state() {
            android.net.wifi.WifiManager wm = context == null ? null
                    : (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm == null ? android.net.wifi.WifiManager.WIFI_STATE_UNKNOWN : wm.getWifiState();
        }

        public boolean isWifiEnabled() {
            return state() == android.net.wifi.WifiManager.WIFI_STATE_ENABLED;
        }

        public boolean isWifiEnabling() {
            return state() == android.net.wifi.WifiManager.WIFI_STATE_ENABLING;
        }
    }
}
