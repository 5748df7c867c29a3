/*
 * Helpers for the payment flow: numeric version comparison that picks how the external payment app
 * is reached, and a lazily built proxy derived from the mobile APN. They also parse JSON and query
 * strings into strings and open an app store page. The proxy lives in a static field shared by
 * getProxy and refreshProxy.
 */
package com.renbenix.sdk.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.renbenix.sdk.context.SdkContext;

public class SdkUtils {

    /**
     * Compares dot-separated versions part by part as numbers, padding the shorter one with zeros.
     * For example, 6.5 against 6.5.5 becomes 6.5.0 against 6.5.5 and returns 0 minus 5, which is
     * -5. Only the sign matters, and a null version counts as empty.
     */
    public static int compareVersion(String version1, String version2) {
        List<String> leftList = new ArrayList<String>();
        List<String> rightList = new ArrayList<String>();

        String[] v1 = (version1 == null ? "" : version1).split("\\.");
        String[] v2 = (version2 == null ? "" : version2).split("\\.");

        leftList.addAll(Arrays.asList(v1));
        rightList.addAll(Arrays.asList(v2));

        int length = Math.max(leftList.size(), rightList.size());

        while (leftList.size() < length) {
            leftList.add("0");
        }

        while (rightList.size() < length) {
            rightList.add("0");
        }

        for (int index = 0; index < length; index++) {
            if (parseVersionPart(leftList.get(index)) != parseVersionPart(rightList.get(index))) {
                return parseVersionPart(leftList.get(index)) - parseVersionPart(rightList.get(index));
            }
        }

        return 0;
    }

    /**
     * Reads only the leading digits, so 5beta counts as 5. A part with no leading digit, including
     * an empty part, counts as 0, and so does a digit run too long for int.
     */
    private static int parseVersionPart(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        try {
            return end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    public static Proxy proxy = null;


    public static URLConnection openConnection(URL url) throws IOException {
        if (url == null) {
            return null;
        }

        return url.openConnection();
    }

    /**
     * Returns null when either argument is null, rather than making a direct connection.
     */
    public static URLConnection openConnection(URL url, Proxy proxy) throws IOException {
        if (url == null || proxy == null) {
            return null;
        }
        return url.openConnection(proxy);
    }


    /**
     * Values are read with getString, which gives numbers and booleans as text. Input that does
     * not parse as a JSON object yields an empty map.
     */
    public static Map<String, String> parseJsonToMap(String json) {
        Map<String, String> resultMap = new HashMap<String, String>();

        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iter = jsonObject.keys();

            while (iter.hasNext()) {
                String key = iter.next();
                resultMap.put(key, jsonObject.getString(key));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }


    /**
     * Rebuilds the cached proxy: a host from DeviceUtils2 becomes an HTTP proxy on port 80, and
     * anything else becomes Proxy.NO_PROXY, so proxy is not null after this returns.
     */
    public static synchronized void refreshProxy() {
        proxy = null;
        String apn = DeviceUtils2.getProxyHost(SdkContext.getInstance().context);

        if (!TextUtils.isEmpty(apn)) {
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(apn, 80));
        } else {
            proxy = Proxy.NO_PROXY;
        }

    }


    /**
     * Opens the vendor store's detail page for appId through an explicit activity class. When that
     * store app is absent, the ActivityNotFoundException is caught and nothing opens.
     */
    public static void openSamsungStore(Context context, String appId) {

        Uri samsungStoreUri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + appId);

        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
        intent.setData(samsungStoreUri);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }


    public static void openMarket(String appId, String pkgName, Context context) {
        final String manufacturer = android.os.Build.MANUFACTURER;


        // A device whose manufacturer name contains the vendor name goes to the vendor store even
        // with an empty appId. Other devices need a non-empty appId for the market intent, which
        // is limited to pkgName when one is given.
        if (!TextUtils.isEmpty(manufacturer) && manufacturer.toUpperCase().contains("SAMSUNG")) {
            openSamsungStore(context, appId);
        } else {


            try {
                if (TextUtils.isEmpty(appId)) {

                    return;
                }
                Uri atmOri = Uri.parse("market://details?id=" + appId);
                Intent viewIntent = new Intent("android.intent.action.VIEW", atmOri);
                if (!TextUtils.isEmpty(pkgName)) {
                    viewIntent.setPackage(pkgName);
                }

                // NEW_TASK lets a non-activity context start the market screen.
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(viewIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * Returns the first value whose key matches exactly, or an empty string. For example,
     * appId=42&x=1 with key appId gives 42, while appId= or a=b=c do not split into exactly two
     * parts and are skipped.
     */
    public static String getQueryParam(String queryParams, String key) {

        if (queryParams != null) {

            for (String param : queryParams.split("&")) {
                String pair[] = param.split("=");
                String k = pair[0];

                if (k.equals(key) && pair.length == 2) {
                    return pair[1];
                }
            }
        }

        return "";
    }


    /**
     * Builds the proxy only on first use; later APN changes are picked up only after an explicit
     * refreshProxy.
     */
    public static Proxy getProxy() {
        if (proxy == null) {
            refreshProxy();
        }
        return proxy;
    }


    /**
     * 版本是否大于等于6.5.5
     */
    public static boolean isVersionAtLeast655(PackageInfo pkgInfo) {
        // Version names compare numerically, so 6.10.0 counts as newer than 6.5.5, and a null
        // versionName counts as older.
        return compareVersion(pkgInfo.versionName, "6.5.5") >= 0;
    }


    public static boolean isEpaAtLeast655(Context context) {
        PackageInfo pkgInfo = getEpaPackageInfo(context);
        if (pkgInfo == null) {
            return false;
        }
        return isVersionAtLeast655(pkgInfo);
    }


    /**
     * 版本是否大于等于6.3.1
     */
    public static boolean isVersionAtLeast631(PackageInfo pkgInfo) {
        return compareVersion(pkgInfo.versionName, "6.3.1") >= 0;
    }


    public static boolean isEpaAtLeast631(Context context) {
        PackageInfo pkgInfo = getEpaPackageInfo(context);
        if (pkgInfo == null) {
            return false;
        }
        return isVersionAtLeast631(pkgInfo);
    }

    /**
     * Returns null when the external package is not installed, which the isEpaAtLeast checks treat
     * as too old.
     */
    public static PackageInfo getEpaPackageInfo(Context context) {
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = context.getPackageManager().getPackageInfo("com.mivaro.mobile.epa", PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pkgInfo;
    }


}
