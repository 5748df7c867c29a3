/*
 * Reports the device's network state and identifiers. Connectivity checks all go through
 * getConnectedNetworkInfo, which gives null when there is no active network or the lookup fails.
 * The type checks compare its type against ConnectivityManager constants, with -1 meaning no
 * active network. A MAC address is read first from the interface's sysfs address file, falling
 * back to NetworkInterface, with wired tried before Wi-Fi, and is then normalised by stripping
 * separators. Whether a port is in use is judged by running netstat and scanning its text output.
 */
package com.mivaro.smarthome.shpushbusinessmodule.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mivaro.smarthome.utils.LogX;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class NetworkUtils {

    /**
     * Returns the active network info without checking that it is connected. Gives null when the
     * connectivity service is unavailable, there is no active network, or any exception is thrown;
     * the exception is logged.
     */
    public static NetworkInfo getConnectedNetworkInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                LogX.e("couldn't get connectivity manager");
            } else {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null) {
                    return info;
                }
            }
        } catch (Exception exc) {
            LogX.e(exc.toString(), exc.toString());
        }
        return null;
    }

    /**
     * Tries the sysfs file for eth0 first. An all-zero, empty or unreadable file yields null
     * there, so the lookup by interface name runs next. Returns an empty string, never null, when
     * both give nothing.
     */
    public static String getEthernetMacAddress(Context context) {
        String address = null;
        address = getMacAddrInFile("/sys/class/net/eth0/address");
        if (TextUtils.isEmpty(address))
            address = getMACAddress("eth0");
        if (TextUtils.isEmpty(address))
            return "";
        return address;
    }

    /**
     * 获取手机IP地址
     *
     * @return ip
     */
    public static String getLocalIpAddress() {
        // Returns the first address, in enumeration order over all interfaces, that is neither
        // loopback nor link-local. It may be IPv4 or IPv6, depending on which interface lists it
        // first. Gives null when none qualifies or enumeration throws.
        String ip = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddress = networkInterface.getInetAddresses(); enumIpAddress.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        ip = inetAddress.getHostAddress().toString();
                        return ip;
                    }
                }
            }
        } catch (Exception exc) {
            LogX.e(exc.toString(), exc.toString());
            ip = null;
        }
        return ip;
    }

    /**
     * With a name, only the matching interface (case-insensitive) is used; with null, the first
     * interface in the list is used. Bytes become upper-case hex pairs joined by colons, e.g.
     * {0x00, 0x1A, 0xFF} gives "00:1A:FF" once the trailing colon is deleted. A missing hardware
     * address, no matching interface, or an exception all give an empty string.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 读取文件中的MAC地址，全为0时视为无效
    private static String getMacAddrInFile(String fileAddress) {
        File file = new File(fileAddress);
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            // Only the first line is read, and spaces are removed. An empty file makes readLine
            // return null; the resulting exception is swallowed, so the method returns null.
            String result = reader.readLine().replaceAll(" ", "");
            String zeroStr = result.replaceAll("-", "").replaceAll(":", "");
            // An empty first line also matches "0*", so it is reported as null just like
            // "00:00:00:00:00:00".
            boolean isTrueMac = zeroStr.matches("0*");
            if (isTrueMac) {
                return null;
            } else {
                return result;
            }

        } catch (Exception e) {
        } finally {
            try {
                if (null != inputStream) {
                    inputStream.close();
                    inputStream = null;
                }
            } catch (IOException e1) {
            }
        }
        return null;
    }

    /**
     * 获取手机Mac地址，不含冒号
     */
    @Deprecated
    public static String getMacAddress(Context context) {
        // The Wi-Fi address is used only when the ethernet lookup gives an empty string. Colons
        // are removed, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"; with no address found the
        // result is an empty string.
        String address = getEthernetMacAddress(context);
        if (TextUtils.isEmpty(address))
            address = getWifiMacAddress(context);

        if (TextUtils.isEmpty(address))
            return "".replaceAll(":", "").trim();
        else
            return address.replaceAll(":", "").trim();
    }

    /**
     * 获取手机Mac地址, 返回类型非:
     */
    public static String getMacAddressPure(Context context) {
        String mac = getMacAddress(context);
        if (mac == null) {
            return "";
        }
        // Also strips hyphens, which getMacAddress leaves in place, and upper-cases the result, so
        // a file value "aa-bb-cc-dd-ee-ff" becomes "AABBCCDDEEFF".
        return mac.replaceAll(":", "").replaceAll("-", "").toUpperCase();
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = getConnectedNetworkInfo(context);
        if (info != null)
            return info.getType();

        // -1 matches no ConnectivityManager type constant, so isEthernet and isWifiNetwork return
        // false when no network is active.
        return -1;
    }

    public static String getWifiMacAddress(Context context) {
        String address = null;
        // Same order as the ethernet lookup, applied to wlan0: sysfs file, then NetworkInterface,
        // then an empty string.
        address = getMacAddrInFile("/sys/class/net/wlan0/address");
        if (TextUtils.isEmpty(address))
            address = getMACAddress("wlan0");
        if (TextUtils.isEmpty(address))
            return "";
        return address;
    }

    public static String getWifiSSID(Context context) {
        // The SSID is queried only while the active network is Wi-Fi and is returned exactly as
        // WifiManager reports it. Gives null otherwise or on an exception.
        if (isWifiNetwork(context))
            try {
                WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = manager.getConnectionInfo();
                return info.getSSID();
            } catch (Exception exc) {
                LogX.e(exc.toString(), exc.toString());
                return null;
            }

        return null;
    }

    public static boolean isEthernet(Context context) {
        return ConnectivityManager.TYPE_ETHERNET == getNetworkType(context);
    }

    /**
     * check network is available
     */
    public static boolean isNetworkAvailable(Context context) {
        // True whenever an active network exists, even one that is not yet connected;
        // isNetworkConnected adds the isConnected check.
        return getConnectedNetworkInfo(context) != null;
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getConnectedNetworkInfo(context);
        return (info != null && info.isConnected());
    }

    public static boolean isNetworkRoaming(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                LogX.e("couldn't get connectivity manager");
            } else {
                NetworkInfo info = cm.getActiveNetworkInfo();
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Roaming counts only for an active mobile network that the telephony service also
                // reports as roaming. Every other case, including any exception, gives false.
                if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && tm.isNetworkRoaming())
                    return true;
            }
        } catch (Exception exc) {
            LogX.e(exc.toString(), exc.toString());
        }

        return false;
    }

    /**
     * 通过netstat输出判断端口是否被占用
     */
    public static boolean isPortUsed(int port) {
        boolean used = false;
        String[] cmd = new String[]{"netstat", "-an"};
        Process process = null;
        InputStream inputStream = null;
        DataInputStream dataInputStream = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            inputStream = process.getInputStream();
            dataInputStream = new DataInputStream(inputStream);
            String line = null;
            while ((line = dataInputStream.readLine()) != null) {
                // Any output line containing ":" plus the port, not followed by another digit,
                // counts as used, and reading stops at the first hit.
                if (line.matches(".*:" + port + "(?!\\d).*")) {
                    used = true;
                    break;
                }
            }

            // The finally block closes both streams and destroys the process before this value is
            // returned. If starting or reading throws, the exception is logged and false is
            // returned.
            return used;
        } catch (Exception exc) {
            LogX.e(exc.toString(), exc.toString());
        } finally {
            try {
                if (dataInputStream != null)
                    dataInputStream.close();
                if (inputStream != null)
                    inputStream.close();
                if (process != null)
                    process.destroy();
            } catch (Exception exc) {
                LogX.e(exc.toString(), exc.toString());
            }
        }
        return used;
    }

    public static boolean isWifiNetwork(Context context) {
        return ConnectivityManager.TYPE_WIFI == getNetworkType(context);
    }

}
