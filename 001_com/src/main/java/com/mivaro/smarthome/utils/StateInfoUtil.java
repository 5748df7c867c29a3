/*
 * Gathers request-header and behaviour-record values, each as a string. User data comes from
 * ApplicationUtils' user bean, app and phone data from the stored context and Build, network and
 * Wi-Fi data through NetUtils and WifiManager, and the located place from ApplicationUtils. Each
 * context-based getter copes with a null mContext and then gives "" or a zero value instead of
 * failing.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.mivaro.smarthome.bean.UserBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The phone's and user's state as the app reports it in request headers and behaviour records:
 * user, app version and channel, phone, network, Wi-Fi and position. mContext is the context
 * SnSPUtils.init stored when this class is first used.
 */
public class StateInfoUtil {
    /**
     * Read once at class load. If SnSPUtils.init had not run by then, it stays null; being public
     * and non-final, it can be set later.
     */
    public static Context mContext = SnSPUtils.getInstance().getContext();

    private static UserBean user() {
        return ApplicationUtils.getInstance().getUserBean();
    }

    public static String getUserId() {
        UserBean user = user();
        // A missing user or user id gives "", so this value is never null.
        return user == null || user.userId == null ? "" : user.userId;
    }

    public static String getLogonId() {
        UserBean user = user();
        return user == null || user.logonId == null ? "" : user.logonId;
    }

    public static String getAppVersion() {
        return mContext == null ? "" : AppUtils.getVerName(mContext);
    }

    public static String getAppChannel() {
        return com.mivaro.behaviorutil.utils.CommonUtils.getAppChannel();
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getMobileType() {
        return Build.MODEL;
    }

    public static String getMobileId() {
        // String.valueOf turns a null ANDROID_ID into the text "null".
        return mContext == null ? "" : String.valueOf(Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /** "wifi", "mobile" or "none". */
    public static String getnetType() {
        int type = NetUtils.getNetType(mContext);
        // Any other connected type, not only TYPE_MOBILE, is reported as "mobile".
        return type == NetUtils.NETTYPE_WIFI ? "wifi" : type == NetUtils.NETTYPE_NONE ? "none" : "mobile";
    }

    public static String getMobileIp() {
        int ip = mContext == null ? 0 : NetUtils.getCurrentIpAddressConnectedInt(mContext);
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }

    private static WifiInfo wifiInfo() {
        if (mContext == null) {
            return null;
        }
        WifiManager wm = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    /** The Wi-Fi signal in dBm, as text. */
    public static String getWifiSignal() {
        WifiInfo info = wifiInfo();
        return String.valueOf(info == null ? 0 : info.getRssi());
    }

    public static String getWifiSsid() {
        WifiInfo info = wifiInfo();
        // Wi-Fi reports the name in double quotes; removing them turns the quoted "Home" into
        // Home.
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    /** The located province and city, "province,city". */
    public static String getPosition() {
        ApplicationUtils app = ApplicationUtils.getInstance();
        return StringUtil.getNotNullStr(app.mLocationProvinceName) + "," + StringUtil.getNotNullStr(app.mLocationCityName);
    }

    /** getPosition URL-encoded as UTF-8, for a header. */
    public static String getUTF8Position() {
        try {
            // The comma and any non-ASCII place names become percent escapes, so "a,b" is sent as
            // "a%2Cb".
            return URLEncoder.encode(getPosition(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String getLogTime() {
        // A new formatter is made for each call, so no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
