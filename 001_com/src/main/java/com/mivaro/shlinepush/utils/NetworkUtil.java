/*
 * Reads device MAC addresses and reports network connectivity. For a MAC address, the sysfs
 * address file of eth0 or wlan0 is tried first, with NetworkInterface as the fallback, and
 * getMacAddress prefers the wired address and strips its colons. isNetworkAvailable and
 * getNetworkState query ConnectivityManager; getNetworkState returns one of the NETWORN_
 * constants, checking Wi-Fi, then mobile, then Ethernet. Failures give empty strings, null or
 * NETWORN_NONE rather than exceptions, except that isNetworkAvailable reports true when its query
 * throws.
 */
package com.mivaro.shlinepush.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtil {

    /**
     * 获取无网络
     */
    public static final int NETWORN_NONE = 0;

    /**
     * 获取WIFI网络
     */
    public static final int NETWORN_WIFI = 1;

    /**
     * 获取移动网络
     */
    public static final int NETWORN_MOBILE = 2;

    /**
     * 获取有线网络
     */
    public static final int NETWORN_LAN = 3;


    /**
     * 使用FileStream读取/sys/class/net下文件的方式读取MAC地址。
     * 读取失败或地址全为0时返回 null。
     *
     * @param path
     * @return mac
     */
    private static String getMacAddrInFile(String path) {

        String strMacAddr = null;
        FileInputStream fis_name = null;
        File fl = new File(path);
        try {
            fis_name = new FileInputStream(fl);
            // 从文件中获取字符串
            BufferedReader br = new BufferedReader(new InputStreamReader(fis_name));

            // 获取文件数据
            strMacAddr = br.readLine();

            // An empty file makes readLine return null, so this throws and the catch turns the
            // result into null.
            strMacAddr = strMacAddr.replaceAll(" ", "");
            // Separators are dropped only for the all-zero test. The returned value keeps its
            // dashes or colons, with only the spaces removed.
            String tmp = strMacAddr.replaceAll("-", "").replaceAll(":", "");

            // catch all
            if (tmp.matches("0*")) {
                strMacAddr = null;
            }
        } catch (Exception e) {
            strMacAddr = null;
        } finally {
            if (null != fis_name) {
                try {
                    fis_name.close();
                } catch (IOException e) {

                }
            }
        }

        return strMacAddr;
    }

    /**
     * 获取有线网络的mac地址
     *
     * @param context
     * @return
     */
    public static String getEthernetMacAddress(Context context) {
        String strMacAddr = getMacAddrInFile("/sys/class/net/eth0/address");
        // When both sources fail, the result is "" rather than null, so callers need only test for
        // emptiness.
        if (TextUtils.isEmpty(strMacAddr)) {
            strMacAddr = getMACAddress("eth0");
        }
        return TextUtils.isEmpty(strMacAddr) ? "" : strMacAddr;
    }

    /**
     * 获取无线网络的mac地址
     *
     * @param context
     * @return
     */
    public static String getWifiMacAddress(Context context) {
        String strMacAddr = getMacAddrInFile("/sys/class/net/wlan0/address");
        if (TextUtils.isEmpty(strMacAddr)) {
            strMacAddr = getMACAddress("wlan0");
        }

        return TextUtils.isEmpty(strMacAddr) ? "" : strMacAddr;
    }


    /**
     * 先取有线MAC，取不到时取无线MAC，去掉分隔符“:”
     *
     * @param context
     * @return
     */
    public static String getMacAddress(Context context) {
        String strMacAddr = "";
        strMacAddr = getEthernetMacAddress(context);
        // Wi-Fi is consulted only when no wired address is found, so a device with both returns
        // the Ethernet address.
        if (TextUtils.isEmpty(strMacAddr)) {
            strMacAddr = getWifiMacAddress(context);
        }

        strMacAddr = TextUtils.isEmpty(strMacAddr) ? "" : strMacAddr;
        // Only colons are removed: a six-byte address from getMACAddress goes from 17 characters
        // to 12 hex digits, while a dash-separated value read from the file keeps its dashes.
        strMacAddr=strMacAddr.replaceAll(":","").trim();
        return strMacAddr;
    }

    /**
     * <pre>
     * 函数名 ： getMACAddress
     * 功  能 ： 获取mac地址。
     * 参  数 ： @param interfaceName （可选）接口名“wlan0”或“eth0”代表移动接口或WLAN接口。
     * 返回值 ： String
     * </pre>
     *
     * @return
     */
    public static String getMACAddress(String interfaceName) {
        try {
            // Scans every interface. With a null name, the first interface in enumeration order is
            // used.
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
                }
                byte[] mac = intf.getHardwareAddress();
                // A matching interface without a hardware address ends the search with an empty
                // string instead of trying further interfaces.
                if (mac == null) return "";
                StringBuilder buf = new StringBuilder();
                // Each byte becomes two uppercase hex digits plus a colon, and the trailing colon
                // is then removed, so six bytes give 17 characters.
                for (int idx = 0; idx < mac.length; idx++)
                    buf.append(String.format("%02X:", mac[idx]));
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reached when no interface has the given name or the enumeration throws.
        return "";
    }


    /**
     * 判断网络是否可用的方法
     *
     * @param context
     * @return true-可用
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean retVal = false;
        if (context == null) {
            LogX.e("context is null");
            return retVal;
        }
        try {
            ConnectivityManager mCm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mCm != null) {
                NetworkInfo[] infos = mCm.getAllNetworkInfo();
                if (infos != null) {
                    for (int i = 0; i < infos.length; i++) {
                        // A network counts as available while it is only CONNECTING, not just when
                        // it is CONNECTED.
                        if (infos[i].getState() == NetworkInfo.State.CONNECTED || infos[i].getState() == NetworkInfo.State.CONNECTING) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A null context gives false, but a query that throws gives true.
            retVal = true; // 默认返回真
        }
        return retVal;
    }


    /**
     * 流程：先WIFI、再MOB、再有线
     * 判断网络状态
     *
     * @param context Context
     * @return 网络状态
     */
    public static int getNetworkState(Context context) {
        int netType = NETWORN_NONE;
        if (context == null) {
            return netType;
        }
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Types are checked in priority order and the first one that is connected or
            // connecting wins: with Wi-Fi and mobile both up, the result is NETWORN_WIFI.
            NetworkInfo networkInfoWIFI = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfoWIFI != null) {
                NetworkInfo.State netStateWIFI = networkInfoWIFI.getState();
                if ((netStateWIFI == NetworkInfo.State.CONNECTED) || (netStateWIFI == NetworkInfo.State.CONNECTING)) {
                    netType = NETWORN_WIFI;
                    return netType;
                }
            } else {
                LogX.e("networkInfoWIFI is null");
            }

            NetworkInfo networkInfoMobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfoMobile != null) {
                NetworkInfo.State netStateMobile = networkInfoMobile.getState();
                if ((netStateMobile == NetworkInfo.State.CONNECTED) || (netStateMobile == NetworkInfo.State.CONNECTING)) {
                    netType = NETWORN_MOBILE;
                    return netType;
                }
            } else {
                LogX.e("networkInfoMobile is null");
            }

            // Ethernet is checked last, so a wired link is reported only when neither Wi-Fi nor
            // mobile is up.
            NetworkInfo networkLan = connMgr.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            if (networkLan != null) {
                NetworkInfo.State netStateLan = networkLan.getState();
                if ((netStateLan == NetworkInfo.State.CONNECTED) || (netStateLan == NetworkInfo.State.CONNECTING)) {
                    netType = NETWORN_LAN;
                    return netType;
                }
            } else {
                LogX.e("networkLan is null");
            }
        } catch (Exception e) {
            // A null ConnectivityManager ends here through the exception, leaving NETWORN_NONE.
            e.printStackTrace();
        }

        return netType;
    }
}
