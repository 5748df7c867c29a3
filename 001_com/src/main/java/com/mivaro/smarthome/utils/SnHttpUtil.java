/*
 * Reports whether an active network exists and is connected or still connecting, using the context
 * held by SnSdkManager; no active network gives false.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mivaro.smarthome.manager.SnSdkManager;

/**
 * Http请求工具类
 *
 */
public class SnHttpUtil {
    /**
     * 检查网络连接是否为有效状态
     *
     * @return isNetworkConnected
     */
    public static boolean isNetworkConnected() {
        Context context = SnSdkManager.getInstance().getContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Also true while still connecting, so traffic may not flow yet.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

}
