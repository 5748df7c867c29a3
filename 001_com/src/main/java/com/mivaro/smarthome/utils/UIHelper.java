/*
 * Static checks on the device's active network, plus a text label for a recipe state. Each check
 * returns false for a null context, a missing ConnectivityManager or no active network.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UIHelper {

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Being connected is not enough here: the active network must also be of Wi-Fi type, so a
        // phone on mobile data gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** A recipe's state as shown: -2 上架失败, -1 上架中, 0 已下架, 1 已发布. */
    public static String recipePublishStatus(Integer state) {
        // A null state or any number outside -2..1 gives an empty string, not an error.
        if (state == null) {
            return "";
        }
        switch (state) {
            case -2:
                return "上架失败";
            case -1:
                return "上架中";
            case 0:
                return "已下架";
            case 1:
                return "已发布";
            default:
                return "";
        }
    }
}
