/*
 * Device and time helpers for the cloud camera module. It reads hidden system properties by
 * reflection and derives a ROM type and a channel string from them. It finds a MAC address from
 * sysfs files or network interfaces, and it formats or compares time values. The ROM type and
 * device MAC are cached in static fields after the first successful lookup. Each lookup catches
 * its own exceptions and returns null, an empty string, zero or a fallback value.
 */
package com.mivaro.bkzjmlock.cloud.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.mivaro.behaviorutil.utils.ApplicationUtils;
import com.mivaro.behaviorutil.utils.LogUtil;
import com.mivaro.smarthome.utils.LogX;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/*
 * 常用工具类方法
 */
public class BiuCameraCommonUtils {
    /**
     * ROM type codes returned by getRomType; 0 means the build id matched none of the known
     * prefixes.
     */
    public static final int ROM_TYPE_M3 = 1;
    public static final int ROM_TYPE_MX = 2;
    public static final int ROM_TYPE_M8 = 3;
    public static final int ROM_TYPE_MINI = 4;

    /**
     * Cached results: an empty macAddress or a romType of 0 means no usable value has been found
     * yet, so the lookup runs again on the next call.
     */
    private static String macAddress = "";
    private static int romType = 0;

    public static Context mContext = ApplicationUtils.getInstance().getContext();

    /**
     * Returns start minus end in whole minutes, truncated toward zero. If start is 90 seconds
     * after end, the difference is 90000 ms and the result is 1; if start is 90 seconds before
     * end, the result is -1. If either string fails to parse, the result is 0.
     */
    public static long CalTime(String start,String end) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        long min = 0;
        try {
            Date startDate = sdf.parse(start);
            Date endDate = sdf.parse(end);
            long diff = startDate.getTime() - endDate.getTime();//这样得到的差值是毫秒级别
            min = diff / ( 60 * 1000);
        } catch (ParseException e) {
            LogX.e("System", "抱歉，时间日期解析出错。");
        }
        return min;
    }

    /**
     * Treats timeString as epoch milliseconds; if it is not a valid long, the current time is
     * formatted instead.
     */
    public static String formatDate(String timeString,String formatStr){
        long currentTime = getCurrentTime();
        try {
            currentTime = Long.parseLong(timeString);//转成long类型
        } catch (Exception e) {
            e.printStackTrace();
        }
        Date date = new Date(currentTime);
        return  new SimpleDateFormat(formatStr, Locale.getDefault()).format(date);
    }

    /**
     * If formatStr is not a valid pattern, the SimpleDateFormat constructor throws and the raw
     * millisecond value is returned as text.
     */
    public static String formatLongDate(long currentTime,String formatStr){
        Date date = new Date(currentTime);
        try {
            return new SimpleDateFormat(formatStr, Locale.getDefault()).format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(currentTime);

    }

    public static String getChannel() {
        String channel = getSystemPropty("persist.sys.ChannelROM");
        LogUtil.i("gsd", "channel:"+channel);
        // When the property is unset, the channel is chosen by ROM type; M3 and unrecognised
        // builds share the last branch.
        if (channel == null || TextUtils.isEmpty(channel)) {
            int type = getRomType();
            if (type == ROM_TYPE_MX) {
                return "ppbox_2001";
            } else if (type == ROM_TYPE_M8) {
                return "ppbox_3001";
            } else if (type == ROM_TYPE_MINI) {
                return "4001";
            } else {
                return "ppbox_1001";
            }
        }
        return channel;
    }

    public static long getCurrentTime() {
        return new Date(System.currentTimeMillis()).getTime();
    }

    public static String getDeviceID(Context context) {
        if (TextUtils.isEmpty(macAddress)){
            // Ethernet is tried before Wi-Fi, and colons are stripped so the ID is only hex
            // digits; a failed lookup leaves the cache empty.
            macAddress = getMacAddress(context).replaceAll(":", "");// 去掉mac地址的冒号
            LogUtil.i("BuryingPoint", "macAddress is from hardware:" + macAddress);
        }else{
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
            return "";
        }
        return mac;
    }

    /**
     * With a null name, the first enumerated interface is used. Each byte becomes two uppercase
     * hex digits and a colon, and the trailing colon is then dropped, so bytes 0x0A and 0x1B give
     * 0A:1B. A matched interface with no hardware address, no match at all, or any exception
     * yields an empty string.
     */
    public static String getMACAddress(String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName))
                        continue;
                }
                byte[] mac = intf.getHardwareAddress();
                if (mac == null)
                    return "";
                StringBuilder buf = new StringBuilder();
                for (int idx = 0; idx < mac.length; idx++)
                    buf.append(String.format("%02X:", mac[idx]));
                if (buf.length() > 0)
                    buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the first line of a sysfs address file and returns it with spaces removed but
     * separators kept. A missing or empty file, or an address whose digits are all zero once
     * dashes and colons are stripped, gives null, so callers move on to the next source.
     */
    private static String getMacAddrInFile(String file){
        String result = null;
        String str = null;
        FileInputStream in = null;

        File ethFile = new File(file);
        try {
            in = new FileInputStream(ethFile);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            result = br.readLine();
            result = result.replaceAll(" ", "");

            str = result.replaceAll("-", "");
            str = str.replaceAll(":", "");

            if (str.matches("0*")){
                return null;
            }
        } catch (Exception e){
            return null;
        } finally{
            if (in != null){
                try{
                    in.close();
                } catch (IOException e){
                }
            }
        }
        return result;
    }
    /**
     * get MAC address
     *
     * @return MAC address
     */
    public static String getMacAddress(Context context) {
        String result = getEthernetMacAddress(context);
        if (TextUtils.isEmpty(result)) {
            result = getWifiMacAddress(context);
        }
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        return result;
    }

    public static String getPackageName(Context context) {
        String packageName = null;
        try {
            String pkName = context.getPackageName();
        PackageInfo pi = context.getPackageManager().getPackageInfo(pkName, 0);
            packageName = pi.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * Only a positive result is cached, so an unrecognised build id is re-read from the system
     * property on every call.
     */
    public static int getRomType() {
        if (romType > 0) {
            return romType;
        }
        String romIdString = getSystemPropty("ro.build.id");
        if (romIdString == null) {
            romIdString = "";
        }
        if (romIdString.startsWith("ppbox_r")) {
            romType = ROM_TYPE_M3;
        } else if (romIdString.startsWith("ppbox1s_r")) {
            romType = ROM_TYPE_MX;
        } else if (romIdString.startsWith("ppbox2s_r")) {
            romType = ROM_TYPE_M8;
        } else if (romIdString.startsWith("ppboxmini_r")) {
            romType = ROM_TYPE_MINI;
        }
        return romType;
    }

    public static String getStaticTime() {
        return formatLongDate(getCurrentTime(), "yyy.MM.dd HH:mm:ss");
    }

    /**
     * Calls get(String) on android.os.SystemProperties through reflection; because that method is
     * static, the receiver passed to invoke is ignored. Any failure is printed and null is
     * returned.
     */
    public static String getSystemPropty(String key) {
        String result = null;
        try {
            Class<?> cl = Class.forName("android.os.SystemProperties");
            Method hideMethod = cl.getDeclaredMethod("get", String.class);
            result = (String) hideMethod.invoke(cl, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * get Wifi address
     *
     * @param context the context
     * @return wifi address
     */
    public static String getWifiMacAddress(Context context) {
        // Same order as the Ethernet lookup: the sysfs file first, then the wlan0 interface.
        String mac = getMacAddrInFile("/sys/class/net/wlan0/address");
        if (TextUtils.isEmpty(mac)) {
            mac = getMACAddress("wlan0");
        }
        if (TextUtils.isEmpty(mac)) {
            return "";
        }
        return mac;
    }

}
