package com.mivaro.wjacamera.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The phone's network state: the screens compare the type before and after a change broadcast.
 */
public class WjaNetUtil {
    public static final int NETWORK_NONE = -1;

    /** The active network's type (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE...), or NETWORK_NONE. */
    public static int isNetWorkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetWorkState(context) != NETWORK_NONE;
    }
}
