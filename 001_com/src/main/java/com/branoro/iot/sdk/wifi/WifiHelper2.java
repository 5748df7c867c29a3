/*
 * Wraps WifiManager and ConnectivityManager to read the connected Wi-Fi SSID and the DHCP server
 * address, and holds a receiver for scan results. The receiver reacts to
 * SCAN_RESULTS_AVAILABLE_ACTION only while a listener is set. It then clears scanning, unregisters
 * itself and passes the results to the listener. getInstance builds the shared object from the SDK
 * context. init must have received a non-null context before any manager-based method is called.
 */
package com.branoro.iot.sdk.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.branoro.iot.sdk.MideaSDK;
import com.branoro.iot.sdk.common.utils.LogUtils2;

import java.util.List;

public class WifiHelper2 {
   public static final String TAG = "a";

   public static WifiHelper2 instance;
    public Context context = null;

    public WifiManager wifiManager = null;

    public ConnectivityManager connectivityManager = null;

    public ScanResultListener listener = null;

    public boolean receiverRegistered = false;

    public boolean scanning = false;

    public BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                // If no listener is set, the results are read but the receiver stays registered
                // and scanning keeps its value.
                List<ScanResult> scanResults = wifiManager.getScanResults();
                if (listener != null) {
                    scanning = false;
                    unregisterReceiver();
                    listener.onScanResults(scanResults);
                }
            }
        }
    };


    /**
     * 获得SingleInstance
     * @return
     */

    public static WifiHelper2 getInstance() {
        if (null == instance) {
            // Created lazily from the SDK's context on first request.
            instance = new WifiHelper2(MideaSDK.getInstance().getContext());
        }
        return instance;
    }

    public WifiHelper2(Context context) {
        init(context);
    }

    /**
     * 注销广播接收器
     */
    public final void unregisterReceiver() {
        // The flag stops a second unregister, which Android rejects with IllegalArgumentException
        // for a receiver that is not registered.
        if (receiverRegistered) {
            context.unregisterReceiver(scanReceiver);
            receiverRegistered = false;
        }
    }

    public final String intToIp(int i) {
        // Reads the low byte as the first octet. For example, 0x0101A8C0 gives 192.168.1.1.
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    /**
     * 获得SSID
     * @param info 连接信息
     * @return 连接的设备SSID
     */
    public String getSsid(WifiInfo info) {
        String ssid = "";
        // Returns an empty string when info is null, the SSID is empty, or Wi-Fi is not connected.
        if (info != null && !TextUtils.isEmpty(info.getSSID()) && isWifiConnected()) {
            ssid = info.getSSID();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Drops the surrounding quotes Android adds, turning "Home" with quotes into Home;
                // an unquoted SSID is kept as is.
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
            }
        }
        return ssid;
    }

    public final void init(Context context) {
        // A null context leaves context and both managers null.
        if (context == null) {
            return;
        }
        //上下文，管理Wifi和管理网络的工具
        this.context = context;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 获取已连接的SSID
     * @return
     */
    public String getConnectedSsid() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return getSsid(wifiInfo);
    }

    /**
     * 通过SSID获得已连接的DHCPServerIP
     * @return
     */
    public String getDhcpServerIp() {
        LogUtils2.debug(TAG, "getConnectDHCPServerIP() SSID : " + getConnectedSsid());
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        LogUtils2.debug(TAG, "getConnectDHCPServerIP() DhcpInfo : " + dhcpInfo.toString());
        // The DHCP server address, converted with intToIp into dotted form.
        String dhcpServerIP = intToIp(dhcpInfo.serverAddress);
        LogUtils2.debug(TAG, "getConnectDHCPServerIP() DHCPServerIP : " + dhcpServerIP);
        return dhcpServerIP;
    }

    /**
     * 判断WIFI 是否连接成功
     * @return
     */
    public boolean isWifiConnected() {
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // true only when a Wi-Fi network entry exists and reports connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * WIFI扫描接口，供外界调用
     */
    public interface ScanResultListener {
        /**
         * 扫描结果回调
         * @param scanResults 搜索到的网络集合
         */
        void onScanResults(List<ScanResult> scanResults);
    }

}
