/*
 * Static helpers for time arithmetic and formatting, manifest and system-property lookups, and a
 * device id drawn from network hardware addresses. The device id tries the Ethernet interface and
 * then the Wi-Fi interface, each first through its sysfs address file and then through
 * NetworkInterface, and caches the first non-empty result. ROM type is read from the build id and
 * cached in the same way. The channel falls back to the ROM type when no channel property is set.
 */
package com.mivaro.behaviorutil.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("all")
public class CommonUtils {
    /**
     * Captured at class initialisation, so it is null if this class is first used before
     * ApplicationUtils.init stores the context.
     */
    public static Context mContext = ApplicationUtils.getInstance().getContext();
    /**
     * Cached device id; an empty value means the hardware lookup runs again on the next call.
     */
    private static String macAddress = "";// macAddress
    /**
     * 0 means not yet detected; getRomType caches any match here.
     */
    private static int romType = 0x0;
    public static final int ROM_TYPE_M3 = 0x01;
    public static final int ROM_TYPE_MX = 0x02;
    public static final int ROM_TYPE_M8 = 0x03;
    public static final int ROM_TYPE_MINI = 0x04;

    /**
     * Returns curTime minus senTime in whole minutes, truncated toward zero. Both strings are
     * parsed as yyyy-MM-dd HH:mm, and parse reads only that prefix, so trailing seconds are
     * ignored. For 10:05:40 against 10:02:10, the difference is 180000 ms, giving 3. A parse
     * failure is logged and yields 0, and a later senTime gives a negative count.
     */
    public static long CalTime(String curTime, String senTime) {
        long minute = 0;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date nd;
        try {
            nd = df.parse(curTime);
            Date ndd = df.parse(senTime);
            long diff = nd.getTime() - ndd.getTime();
            minute = diff/(60*1000);
        } catch (ParseException e) {
            Log.e("System", "抱歉，时间日期解析出错。");
        }
        return minute;
    }

    /**
     * dateStr is epoch milliseconds as text. Text that does not parse as a long falls back to the
     * current time, so "abc" formats as now.
     */
    public static String formatDate(String dateStr, String formatStr) {
        long dataTime = getCurrentTime();
        try {
            dataTime = Long.parseLong(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Date date = new Date(dataTime);
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.getDefault());
        String reStr = sdf.format(date);
        return reStr;
    }

    /**
     * An invalid pattern makes SimpleDateFormat throw, and the raw millisecond value is returned
     * as text instead.
     */
    public static String formatLongDate(long dataTime, String formatStr) {
        Date date = new Date(dataTime);
        String reStr = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.getDefault());
            reStr = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(dataTime);
        }
        return reStr;
    }

    public static String getAppChannel() {
        //渠道
        int intMetaData = CommonUtils.getIntMetaData(mContext,"APP_CHANNEL");
        return String.valueOf(intMetaData);
    }

    public static String getChannel() {
        String romchannel = getSystemPropty("persist.sys.ChannelROM");
        LogUtil.i("gsd", "channel:" + romchannel);
        // Without the ROM channel property, the channel comes from the ROM type; M3 and
        // unrecognised builds both map to ppbox_1001.
        if (romchannel == null || TextUtils.isEmpty(romchannel)) {
            int romType = getRomType();
            if (romType == ROM_TYPE_MX) {
                romchannel = "ppbox_2001";
            } else if (romType == ROM_TYPE_M8) {
                romchannel = "ppbox_3001";
            } else if (romType == ROM_TYPE_MINI) {
                romchannel = "4001";
            } else {
                romchannel = "ppbox_1001";
            }
        }
        return romchannel;
    }


    public static long getCurrentTime() {
        java.util.Date date = new java.util.Date(System.currentTimeMillis());
        return date.getTime();
    }

    public static String getDeviceID(Context context) {
        if (TextUtils.isEmpty(macAddress)) {
            // Colons are stripped, so AA:BB:CC becomes AABBCC.
            macAddress = CommonUtils.getMacAddress(context).replaceAll(":", "");// macAddress
            LogUtil.i("BuryingPoint", "macAddress is from hardware:" + macAddress);
        } else {
            LogUtil.i("BuryingPoint", "macAddress is :" + macAddress);
        }
        return macAddress.trim();
    }

    public static String getEthernetMacAddress(Context context) {
        String mac = getMacAddrInFile("/sys/class/net/eth0/address");

        if (TextUtils.isEmpty(mac)) {
            mac = getMACAddress("eth0");
        }
        if (TextUtils.isEmpty(mac)) {
            mac = "";
        }
        return mac;
    }

    public static int getIntMetaData(Context context, String key) {
        int channelId = 0;
        PackageManager pm;
        try {
            pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(CommonUtils.getPackageName(context), PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 for a missing key. An app without meta-data throws inside
            // the try, which also leaves 0.
            channelId = appInfo.metaData.getInt(key);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return channelId;
    }

    public static String getMACAddress(final String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // A null name takes the first interface listed; otherwise, non-matching names are
                // skipped. A match without a hardware address returns an empty string.
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
                }
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) return "";
                // Each byte becomes two uppercase hex digits followed by a colon, and the last
                // colon is dropped, so bytes 0x0A and 0x1B give 0A:1B.
                StringBuilder buf = new StringBuilder();
                for (int idx = 0; idx < mac.length; idx++)
                    buf.append(String.format("%02X:", mac[idx]));
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    private static String getMacAddrInFile(String filePath) {
        File macAddrFile = new File(filePath);
        FileInputStream is = null;
        String mac;
        try {
            is = new FileInputStream(macAddrFile);
            mac = (new BufferedReader(
                    new InputStreamReader(is))).readLine();
            // Spaces are removed. An address that is only zeros, once dashes and colons are
            // dropped, counts as absent. An empty file makes readLine return null, the replace
            // then throws, and the catch also yields null.
            mac = mac.replaceAll(" ", "");
            if (mac.replaceAll("-", "").replaceAll(":", "").matches("0*"))
                mac = null;
        } catch (Exception e) {
            mac = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return mac;
    }

    public static String getMacAddress(Context context) {
        // Ethernet is preferred; Wi-Fi is tried only when no Ethernet address is found.
        String mac = getEthernetMacAddress(context);
        if (TextUtils.isEmpty(mac)) {
            mac = getWifiMacAddress(context);
        }
        if (TextUtils.isEmpty(mac)) {
            mac = "";
        }
        return mac;
    }

    public static String getPackageName(Context context) {
        PackageInfo packInfo;
        String verName = null;
        try {
            packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Yields the context's own package name, or null if the package lookup fails.
            verName = packInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    public static int getRomType() {
        // Only a recognised build id is cached, so an unmatched one re-reads the property on every
        // call.
        if (romType > 0x0) {
            return romType;
        }
        String buildId = getSystemPropty("ro.build.id");
        if (buildId == null)
            buildId = "";
        if (buildId.startsWith("ppbox_r")) {
            romType = ROM_TYPE_M3;
        } else if (buildId.startsWith("ppbox1s_r")) {
            romType = ROM_TYPE_MX;
        } else if (buildId.startsWith("ppbox2s_r")) {
            romType = ROM_TYPE_M8;
        } else if (buildId.startsWith("ppboxmini_r")) {
            romType = ROM_TYPE_MINI;
        }
        return romType;
    }

    public static String getStaticTime() {
        return formatLongDate(getCurrentTime(), "yyyy-MM-dd HH:mm:ss");
    }

    public static String getSystemPropty(String propName) {
        String value = null;
        try {
            // Reads android.os.SystemProperties.get through reflection. The method is static, so
            // the receiver passed to invoke is not used, and any failure returns null.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            value = (String) get.invoke(c, propName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getWifiMacAddress(Context context) {
        String mac = getMacAddrInFile("/sys/class/net/wlan0/address");
        if (TextUtils.isEmpty(mac)) {
            mac = getMACAddress("wlan0");
        }
        if (TextUtils.isEmpty(mac)) {
            mac = "";
        }
        return mac;
    }
}
