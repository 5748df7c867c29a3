/*
 * Reads the Wi-Fi state, the Android ID and the integer version code through static, stateless
 * methods, each of which returns a default (false, "" or 0) when the data is missing.
 */
package com.example.umeyesdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/** Phone facts the watch-home SDK sends when it logs in to its server. */
public class Utility {
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only the active network's type is tested, so any other type, or no active network, gives
        // false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from Settings becomes "", so the id is never null.
        return id == null ? "" : id;
    }

    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Only a package-not-found error becomes 0; any other exception propagates.
            return 0;
        }
    }
}
