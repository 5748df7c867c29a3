/*
 * Turns each connectivity broadcast into one of three listener calls by reading the active network
 * from ConnectivityManager.
 */
package com.mivaro.bluetooth.contecoximeter.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its NetworkChangedListener, on each connectivity broadcast, whether Wi-Fi, mobile data or
 * no network is connected.
 */
public class NetworkChangedReceiver extends BroadcastReceiver {

    private NetworkChangedListener mNetworkChangedListener;

    public void setNetworkChangedListener(NetworkChangedListener listener) {
        this.mNetworkChangedListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns before any lookup when no listener is set, the intent is null, or the action is
        // not CONNECTIVITY_ACTION.
        if (mNetworkChangedListener == null || intent == null
                || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as no network.
        if (info == null || !info.isConnected()) {
            mNetworkChangedListener.noNetwork();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            mNetworkChangedListener.wifiNetworkConnected();
        } else {
            // Any other connected type, mobile or for example ethernet, is reported as mobile.
            mNetworkChangedListener.mobileNetworkConnected();
        }
    }
}
