package com.mivaro.maa.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import androidx.core.content.PermissionChecker;

import com.mivaro.maa.log.Logger2;

public final class NetUtil2
{
  /**
   * Only a result of exactly 0 counts as granted. Any exception from the check counts as not
   * granted, so callers never see it.
   */
  private static boolean hasPermission(Context paramContext, String paramString)
  {
    try
    {
      int i = PermissionChecker.checkSelfPermission(paramContext, paramString);
      if (i == 0) {
        return true;
      }
    }
    catch (Exception localException) {}
    return false;
  }
  
  /**
   * Returns one of the NetworkType strings. It returns NONE when the context or
   * ConnectivityManager is missing or no network is active, and also on any exception.
   */
  public static String getNetworkType(Context paramContext)
  {
    String str = NetworkType.NONE;
    if (paramContext == null) {
      return str;
    }
    try
    {
      ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService("connectivity");
      if (localConnectivityManager == null) {
        return str;
      }
      NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
      // A network that is still connecting is reported too. isNetworkConnected below requires the
      // CONNECTED state.
      if ((localNetworkInfo != null) && (localNetworkInfo.isConnectedOrConnecting()))
      {
        int i = localNetworkInfo.getType();
        if (i == 0)
        {
          // mobile network: map the radio subtype to its generation
          switch (localNetworkInfo.getSubtype())
          {
          case 1: 
          case 2: 
          case 4: 
          case 7: 
          case 11: 
            str = NetworkType.TYPE_2G;
            break;
          case 3: 
          case 5: 
          case 6: 
          case 8: 
          case 9: 
          case 10: 
          case 12: 
          case 14: 
          case 15: 
            str = NetworkType.TYPE_3G;
            break;
          case 13: 
            str = NetworkType.TYPE_4G;
            break;
          // Any subtype not listed above, including newer radio types, reports TYPE_OTHER.
          default: 
            str = NetworkType.TYPE_OTHER;
          }
        }
        else if (i == 1)
        {
          str = NetworkType.TYPE_WIFI;
        }
        else
        {
          str = NetworkType.TYPE_OTHER;
        }
      }
    }
    catch (SecurityException localSecurityException)
    {
      Logger2.info("MAA", "\u6743\u9650\u9519\u8bef\uff0c\u8bf7\u6dfb\u52a0\u6743\u9650android.permission.ACCESS_NETWORK_STATE");
    }
    catch (Exception localException)
    {
      Logger2.info("MAA", "\u83b7\u53d6\u7f51\u7edc\u72b6\u6001\u53d1\u9001\u5f02\u5e38");
    }
    return str;
  }
  
  /**
   * Returns "" when the context is null or the package lookup throws.
   */
  public static String getAppName(Context paramContext)
  {
    String str = "";
    if (paramContext != null) {
      try
      {
        str = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0).applicationInfo.loadLabel(paramContext.getPackageManager()).toString();
      }
      catch (Exception localException) {}
    }
    return str;
  }
  
  /**
   * Returns "" on a null context or a failed lookup. versionName itself may also be null.
   */
  public static String getAppVersion(Context paramContext)
  {
    String str = "";
    if (paramContext != null) {
      try
      {
        str = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0).versionName;
      }
      catch (Exception localException) {}
    }
    return str;
  }
  
  /**
   * A return of 0 also means unavailable: no ACCESS_WIFI_STATE permission, no WifiManager, or any
   * Throwable.
   */
  public static int getWifiRssi(Context paramContext)
  {
    try
    {
      if (!hasPermission(paramContext, "android.permission.ACCESS_WIFI_STATE")) {
        return 0;
      }
      WifiManager localWifiManager = (WifiManager)paramContext.getApplicationContext().getSystemService("wifi");
      if (localWifiManager != null) {
        return localWifiManager.getConnectionInfo().getRssi();
      }
    }
    catch (Throwable localThrowable)
    {
      Logger2.warn("wifirssi", localThrowable.getMessage());
    }
    return 0;
  }
  
  /**
   * True only if some network is in the CONNECTED state. Connecting networks, an empty list and
   * any Throwable all give false.
   */
  public static boolean isNetworkConnected(Context paramContext)
  {
    if (paramContext == null) {
      return false;
    }
    try
    {
      ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService("connectivity");
      if (localConnectivityManager != null)
      {
        NetworkInfo[] arrayOfNetworkInfo = localConnectivityManager.getAllNetworkInfo();
        if (arrayOfNetworkInfo != null)
        {
          int i = 0;
          while (i < arrayOfNetworkInfo.length)
          {
            if (arrayOfNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
              return true;
            }
            i += 1;
          }
        }
      }
    }
    catch (Throwable localThrowable) {}
    return false;
  }
  
  /**
   * These fields are not final, so any code can reassign them. NONE is the empty string.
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
