/*
 * Reads network and app facts from Android system services: the current network generation or
 * Wi-Fi as a NetworkType string, whether any network is connected, the Wi-Fi signal strength, and
 * the app's label and version name. Each method catches its own failures and returns a fallback
 * instead of throwing. Callers therefore get NONE, false, 0 or an empty string when a permission,
 * service or context is missing. hasPermission guards only the Wi-Fi read.
 */
package com.mivaro.maa.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import androidx.core.content.PermissionChecker;

import com.mivaro.maa.log.Logger2;

public final class NetUtil2
{
  /**
   * Any exception from the check counts as not granted.
   */
  private static boolean hasPermission(Context context, String permission)
  {
    try
    {
      int result = PermissionChecker.checkSelfPermission(context, permission);
      if (result == PermissionChecker.PERMISSION_GRANTED) {
        return true;
      }
    }
    catch (Exception e) {}
    return false;
  }
  
  public static String getNetworkType(Context context)
  {
    // Stays NONE when the context, the connectivity service or an active connection is missing,
    // and also when a caught exception interrupts detection.
    String networkType = NetworkType.NONE;
    if (context == null) {
      return networkType;
    }
    try
    {
      ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
      if (connectivityManager == null) {
        return networkType;
      }
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      // A network that is still connecting is classified the same as a connected one.
      if ((networkInfo != null) && (networkInfo.isConnectedOrConnecting()))
      {
        int type = networkInfo.getType();
        if (type == ConnectivityManager.TYPE_MOBILE)
        {
          // mobile network: map the radio subtype to its generation
          switch (networkInfo.getSubtype())
          {
          case TelephonyManager.NETWORK_TYPE_GPRS: 
          case TelephonyManager.NETWORK_TYPE_EDGE: 
          case TelephonyManager.NETWORK_TYPE_CDMA: 
          case TelephonyManager.NETWORK_TYPE_1xRTT: 
          case TelephonyManager.NETWORK_TYPE_IDEN: 
            networkType = NetworkType.TYPE_2G;
            break;
          case TelephonyManager.NETWORK_TYPE_UMTS: 
          case TelephonyManager.NETWORK_TYPE_EVDO_0: 
          case TelephonyManager.NETWORK_TYPE_EVDO_A: 
          case TelephonyManager.NETWORK_TYPE_HSDPA: 
          case TelephonyManager.NETWORK_TYPE_HSUPA: 
          case TelephonyManager.NETWORK_TYPE_HSPA: 
          case TelephonyManager.NETWORK_TYPE_EVDO_B: 
          case TelephonyManager.NETWORK_TYPE_EHRPD: 
          case TelephonyManager.NETWORK_TYPE_HSPAP: 
            networkType = NetworkType.TYPE_3G;
            break;
          case TelephonyManager.NETWORK_TYPE_LTE: 
            networkType = NetworkType.TYPE_4G;
            break;
          // Any subtype not listed above, such as NETWORK_TYPE_NR or an unknown subtype, is
          // reported as TYPE_OTHER.
          default: 
            networkType = NetworkType.TYPE_OTHER;
          }
        }
        else if (type == ConnectivityManager.TYPE_WIFI)
        {
          networkType = NetworkType.TYPE_WIFI;
        }
        else
        {
          // Ethernet, Bluetooth and any other type that is neither mobile nor Wi-Fi also give
          // TYPE_OTHER.
          networkType = NetworkType.TYPE_OTHER;
        }
      }
    }
    catch (SecurityException e)
    {
      // A SecurityException is logged and the result set so far is returned.
      Logger2.info("MAA", "\u6743\u9650\u9519\u8bef\uff0c\u8bf7\u6dfb\u52a0\u6743\u9650android.permission.ACCESS_NETWORK_STATE");
    }
    catch (Exception e)
    {
      Logger2.info("MAA", "\u83b7\u53d6\u7f51\u7edc\u72b6\u6001\u53d1\u9001\u5f02\u5e38");
    }
    return networkType;
  }
  
  public static String getAppName(Context context)
  {
    String appName = "";
    if (context != null) {
      try
      {
        // Returns the label the package manager resolves for this package, or the empty default if
        // the context is null or any lookup fails.
        appName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.loadLabel(context.getPackageManager()).toString();
      }
      catch (Exception e) {}
    }
    return appName;
  }
  
  public static String getAppVersion(Context context)
  {
    String version = "";
    if (context != null) {
      try
      {
        // versionName comes straight from PackageInfo and can be null when the package declares
        // none; failures keep the empty default.
        version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
      }
      catch (Exception e) {}
    }
    return version;
  }
  
  public static int getWifiRssi(Context context)
  {
    try
    {
      // Without ACCESS_WIFI_STATE this returns 0 without touching WifiManager; 0 is also the
      // result for a missing service or any Throwable, which is logged.
      if (!hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
        return 0;
      }
      WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService("wifi");
      if (wifiManager != null) {
        return wifiManager.getConnectionInfo().getRssi();
      }
    }
    catch (Throwable t)
    {
      Logger2.warn("wifirssi", t.getMessage());
    }
    return 0;
  }
  
  public static boolean isNetworkConnected(Context context)
  {
    if (context == null) {
      return false;
    }
    try
    {
      ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
      if (connectivityManager != null)
      {
        // Scans every network, not only the active one, and returns true at the first one in the
        // CONNECTED state; unlike getNetworkType, a network that is only connecting does not
        // count.
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        if (networkInfos != null)
        {
          int i = 0;
          while (i < networkInfos.length)
          {
            if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
              return true;
            }
            i += 1;
          }
        }
      }
    }
    catch (Throwable t) {}
    return false;
  }
  
  /**
   * String labels returned by getNetworkType; NONE means no network type was detected.
   */
  public static final class NetworkType
  {
    public static String NONE = "";
    public static String TYPE_2G = "2G";
    public static String TYPE_3G = "3G";
    public static String TYPE_4G = "4G";
    public static String TYPE_OTHER = "其他";
    public static String TYPE_WIFI = "WIFI";
  }
}
