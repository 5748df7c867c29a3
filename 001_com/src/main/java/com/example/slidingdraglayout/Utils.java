/*
 * Reads device facts from Android system services and turns text into a lowercase MD5 hex digest.
 * The methods are static, share no state and need no call order, and each of their failure paths
 * returns a fixed fallback ("" or "NONE") instead of throwing.
 */
package com.example.slidingdraglayout;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** The phone facts that InfosItem joins (device id, network type, app version) and its sign (MD5 hex). */
public class Utils {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // "NONE" covers a missing connectivity service, no active network, or a network that is
        // not connected; otherwise the result is the type name, such as "WIFI".
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any exception ends up here, not only a missing package, so callers always get a
            // string.
            return "";
        }
    }

    public static String getSign(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Masking turns the signed byte into 0..255 and %02x pads it to two digits, so -1
                // becomes "ff" and 10 becomes "0a"; the 16-byte digest gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A null text or an unavailable MD5 algorithm both end here and give "".
            return "";
        }
    }
}
