/*
 * Gathers small device and time helpers for the camera cloud screens: it formats and compares
 * timestamps, reads Android system properties through reflection, and derives a device ID from a
 * MAC address. getDeviceID calls getMacAddress, which tries the Ethernet address and then the
 * Wi-Fi one. Each of those first reads the interface's sysfs address file and falls back to
 * NetworkInterface. getChannel and getRomType both rest on getSystemPropty, and the ROM type and
 * device ID are cached in static fields once a usable value is found.
 */
package com.mivaro.biucamera.main.ui.cloud.utils;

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

public class BiuCameraCommonUtils {

    /**
     * ROM type codes returned by getRomType; 0 means no known build prefix matched.
     */
    public static final int ROM_TYPE_M3 = 1; // M3 ROM
    public static final int ROM_TYPE_MX = 2;
    public static final int ROM_TYPE_M8 = 3;
    public static final int ROM_TYPE_MINI = 4;
    public static Context mContext = ApplicationUtils.getInstance().getContext();
    /**
     * Cache for getDeviceID; it stays empty, and so is looked up again, until a non-empty MAC
     * address is found.
     */
    private static String macAddress = "";
    /**
     * Cache for getRomType; only values above 0 are kept, so an unrecognised build is read again
     * on every call.
     */
    private static int romType = 0;

    /**
     * Parses both strings as "yyyy.MM.dd HH:mm:ss" and returns start minus end in whole minutes,
     * truncated by integer division. For example, 10:30:59 and 10:00:00 on the same day give 30,
     * and a start earlier than end gives a negative value. If either string fails to parse, the
     * error is logged and 0 is returned.
     */
    public static long CalTime(String start, String end) {
        long m = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        try {
            Date startDate = sdf.parse(start);
            Date endDate = sdf.parse(end);
            m = (startDate.getTime() - endDate.getTime()) / 60000;
        } catch (ParseException e) {
            LogX.e("System", "抱歉，时间日期解析出错。");
        }
        return m;
    }

    /**
     * 格式化时间戳时间
     */
    public static String formatDate(String timeStr, String fmt) {
        // Current time is the fallback, so a timeStr that is not a valid long millisecond value
        // formats as now instead of failing.
        long timeLong = BiuCameraCommonUtils.getCurrentTime();
        try {
            timeLong = Long.parseLong(timeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Date date = new Date(timeLong);
        return new SimpleDateFormat(fmt, Locale.getDefault()).format(date);
    }

    /**
     * 格式化时间戳时间
     */
    public static String formatLongDate(long timeLong, String fmt) {

        Date date = new Date(timeLong);

        // Fallback result: if fmt is not a valid pattern, the SimpleDateFormat constructor throws
        // and the raw millisecond value is returned as text.
        String result = String.valueOf(timeLong);

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fmt, Locale.getDefault());
            result = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getChannel() {
        // A non-empty system property wins; otherwise the channel is chosen from the ROM type,
        // with unknown types and ROM_TYPE_M3 sharing the last default.
        String channel = getSystemPropty("persist.sys.ChannelROM");

        LogUtil.i("gsd", "channel:" + channel);

        if (channel == null || TextUtils.isEmpty(channel)) {
            int romType = getRomType();
            if (romType == ROM_TYPE_MX) {
                channel = "ppbox_2001";
            } else if (romType == ROM_TYPE_M8) {
                channel = "ppbox_3001";
            } else if (romType == ROM_TYPE_MINI) {
                channel = "4001";
            } else {
                channel = "ppbox_1001";
            }
        }

        return channel;
    }

    /**
     * @return 当前时间戳
     */
    public static long getCurrentTime() {
        return (new Date(System.currentTimeMillis())).getTime();
    }

    /**
     * 获取DeviceID
     */
    public static String getDeviceID(Context context) {
        // The lookup runs only while the cache is empty; colons are stripped before caching, so
        // "0A:1B:..." is stored as "0A1B...".
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = getMacAddress(context).replaceAll(":", "");
            LogUtil.i("BuryingPoint", "macAddress is from hardware:" + macAddress);
        } else {
            LogUtil.i("BuryingPoint", "macAddress is :" + macAddress);
        }
        return macAddress.trim();
    }

    /**
     * 方法功能描述：获取以太网有线ethernet mac地址
     */
    public static String getEthernetMacAddress(Context context) {
        // The sysfs file is tried first, then the NetworkInterface API; the result is "" or a MAC
        // string, never null.
        String macSerial = getMacAddrInFile("/sys/class/net/eth0/address");
        if (TextUtils.isEmpty(macSerial))
            macSerial = getMACAddress("eth0");
        if (TextUtils.isEmpty(macSerial))
            return "";
        return macSerial;
    }

    /**
     * Returns the hardware address of the named interface as upper-case hex pairs joined by
     * colons, e.g. bytes 0x0A and 0x1B give "0A:1B". With a null name the first enumerated
     * interface is used. The loop stops at the first match, so a matching interface with no
     * hardware address returns "" without looking further. Any exception, or no match, also gives
     * "".
     */
    public static String getMACAddress(String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
                }
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder buf = new StringBuilder();
                for (int idx = 0; idx < mac.length; idx++)
                    buf.append(String.format("%02X:", mac[idx]));
                // Drops the trailing colon left by the "%02X:" pattern.
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * 方法功能描述：获取指定文件中的内容
     */
    private static String getMacAddrInFile(String path) {

        FileInputStream fInputStream = null;
        String str = null;
        try {
            File file = new File(path);
            fInputStream = new FileInputStream(file);

            BufferedReader buffReader = new BufferedReader(new InputStreamReader(fInputStream));
            // Only the first line is read; at end of file readLine returns null, the call on it
            // throws, and the catch returns null.
            str = buffReader.readLine().replaceAll(" ", "");
            String seri = str;
            seri = seri.replaceAll("-", "");
            seri = seri.replaceAll(":", "");
            // After separators are removed, a value of only zeros, or nothing at all, counts as no
            // address and yields null. Otherwise the line is returned with its colons or dashes
            // kept.
            if (seri.matches("0*"))
                return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (fInputStream != null) {
                try {
                    fInputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return str;
    }

    public static String getMacAddress(Context context) {
        // Ethernet is preferred; Wi-Fi is tried only when no Ethernet address is found.
        String macAddress = getEthernetMacAddress(context);
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = getWifiMacAddress(context);
        }
        if (TextUtils.isEmpty(macAddress))
            return "";
        return macAddress;
    }

    /**
     * 获取 包名
     */
    public static String getPackageName(Context context) {
        // Stays null if the package manager cannot find the context's own package.
        String packageName = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            packageName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }

    public static int getRomType() {
        if (romType > 0) {
            return romType;
        } else {
            // A null property is treated as empty, which matches no prefix and leaves the type at
            // 0.
            String version = getSystemPropty("ro.build.id");
            if (version == null) {
                version = "";
            }
            if (version.startsWith("ppbox_r")) {
                romType = 1;
            } else if (version.startsWith("ppbox1s_r")) {
                romType = 2;
            } else if (version.startsWith("ppbox2s_r")) {
                romType = 3;
            } else if (version.startsWith("ppboxmini_r")) {
                romType = 4;
            } else {
                romType = 0;
            }
            return romType;
        }
    }

    public static String getStaticTime() {
        String time = "";
        // Current time rendered through formatLongDate with a fixed dotted date and time pattern.
        time = BiuCameraCommonUtils.formatLongDate(BiuCameraCommonUtils.getCurrentTime(), "yyy.MM.dd HH:mm:ss");
        return time;
    }

    /**
     * 反射获取系统属性
     */
    public static String getSystemPropty(String key) {
        String value = null;
        try {
            // android.os.SystemProperties is not part of the public SDK, so it is reached by
            // reflection. The static get(String) ignores the receiver passed to invoke. Any
            // failure is printed and leaves the result null.
            Class clz = Class.forName("android.os.SystemProperties");
            Method mtd = clz.getDeclaredMethod("get", String.class);
            value = (String) mtd.invoke(clz, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 方法功能描述：获取wifi的MacAddress
     */
    public static String getWifiMacAddress(Context context) {
        // Same two-step lookup as the Ethernet variant, applied to wlan0.
        String macSerial = getMacAddrInFile("/sys/class/net/wlan0/address");
        if (TextUtils.isEmpty(macSerial))
            macSerial = getMACAddress("wlan0");
        if (TextUtils.isEmpty(macSerial))
            return "";
        return macSerial;
    }

}
