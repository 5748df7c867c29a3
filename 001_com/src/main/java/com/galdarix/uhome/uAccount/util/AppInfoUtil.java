/*
 * Static helpers that read facts about an installed app from PackageManager: a permission check,
 * version name and code, and manifest meta-data. Timestamp formatting and a stored SDK version are
 * also here. No method keeps state between calls.
 */
package com.galdarix.uhome.uAccount.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppInfoUtil {

    /**
     * Checks the permission against this app's own package, so it reports what the manifest grants
     * this package.
     */
    public static boolean hasPermission(Context context, String permission) {
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Produces 17 digits with no separators, for example 20240101120000123. A new SimpleDateFormat
     * is built on each call, so no formatter instance is shared between threads.
     */
    public static String getTimestampCompact() {
        Date cDate = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");// 设置日期格式
        String curTime = df.format(cDate);
        return curTime;
    }

    /**
     * 返回apk的版本信息
     */
    public static String getVersionName(Context ctx, String packageName) {
        String defV = "0.0.0";
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo pinfo = pm.getPackageInfo(packageName, 0);
            String version = pinfo.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            // The "0.0.0" fallback is used only when the package is not installed.
            return defV;
        }
    }

    private static boolean isEmpty(Object obj) {
        return obj == null || obj.equals("");
    }

    public static Bundle getMetaData(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;

        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // A null return means the app's own package could not be found; getMetaDataValue turns
            // that into an empty string.
            return null;
        }

        return applicationInfo.metaData;
    }

    public static String getMetaDataValue(Context context, String appKey) {
        Bundle bundle = getMetaData(context);
        // The string concatenation converts any meta-data type to text, so an integer value 5
        // becomes "5". A key that is absent from a present bundle yields the text "null", not an
        // empty string.
        return (bundle != null) ? "" + bundle.get(appKey) : "";
    }

    public static String getSdkVersion(Context context) {
        // Reads the "u_sdk_ver" entry from PreferenceStore, with an empty string as the default.
        return PreferenceStore.getInstance(context).getString("u_sdk_ver", "");
    }

    public static int getVersionCode(Context context, String packageName) {
        // Returns 0 for a null context and for a package that is not installed. An empty
        // packageName falls back to the app's own package.
        if (context == null) return 0;

        PackageManager manager = context.getPackageManager();
        try {
            if (TextUtils.isEmpty(packageName)) packageName = context.getPackageName();
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getCurrentDateTime() {
        Date date = new Date();
        // Same clock reading as getTimestampCompact, but in readable form, such as 2024-01-01
        // 12:00:00.123.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");// 设置日期格式
        String currentTime = sdf.format(date);

        return currentTime;
    }

}
