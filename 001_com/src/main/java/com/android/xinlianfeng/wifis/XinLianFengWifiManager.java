/*
 * Drives Android's WifiManager and ConnectivityManager to find, join and leave appliance access
 * points, which it recognises by marker strings in their SSIDs, and to rejoin the router that was
 * in use before. Scans go through startScan, which blocks for two seconds and caches the results
 * in fields that the lookup methods then read. Connect paths build a blank WifiConfiguration with
 * createWifiInfo and pass it to connect, which normalises the SSID case and sets key management.
 * connect then hands off to connectWcg, which replaces any saved network that has the same SSID.
 * The router's configuration is kept in the static routeInfo, written by saveRouterInfo or
 * switchToConnectAppliance and read by switchToConnectRouter. Several methods sleep for seconds on
 * the calling thread.
 */
package com.android.xinlianfeng.wifis;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class XinLianFengWifiManager {
	private static final String TAG = "XinLianFengWifiManager";
	/**
	 * Filled only by getConfiguration; connectConfiguration indexes into it, so getConfiguration
	 * must run first.
	 */
	private List<WifiConfiguration> mWifiConfigurationList;// 已配置wifi状态
	/**
	 * Refreshed on every startScan alongside the scan results.
	 */
	private List<WifiConfiguration> mWifiConfiguration;// 已配置wifi列表的状态
	/**
	 * Scan results from the latest startScan; null until the first scan, and read by lookUpScan
	 * and the lookup loops.
	 */
	private List<ScanResult> mWifiDevicesList;// 附近无线设备
	private WifiManager mWifiManager = null;
	private Context mContext = null;
	/**
	 * Created empty here and returned by getWifiList as the same live map.
	 */
	private HashMap<String, List<ScanResult>> mApplianceScanResult = null;
	/**
	 * Cached connection info, overwritten by every call that goes through getConnectedWifiInfo.
	 */
	private WifiInfo mWifiInfo = null;
	private WifiManager.WifiLock mWifiLock = null;
	public static final String APPLIANCE_WIFI_FIRST_MARK = "TE-M001-";
	public static final String APPLIANCE_WIFI_FIRST_MARK_HISENSE = "AIH-W401-";
	public static final String APPLIANCE_WIFI_FIRST_MARK_XLF = "XLF-D401-";
	public static final String APPLIANCE_WIFI_FIRST_MARK_FT = "FT-JACGD-";
	public static final String APPLIANCE_WIFI_FIRST_MARK_SMARTBOX = "CMD-W01-";
	public static final String APPLIANCE_WIFI_HTTP_FIRST_MARK = "te-id=";// http协议连接时，后面跟的特征码的特征
	public static final int APPLIANCE_WIFI_SSID_SIZE = 20;
	public static final int APPLIANCE_WIFI_HISENS_SSID_SIZE = 21;
	public static final String APPLIANCE_WIFI_DILIVER_CHAR = "_";

	private static XinLianFengWifiManager Appliancewifimanager;
	private int connectType = -1;
	/**
	 * Static, so the saved router configuration is shared by every instance and survives between
	 * calls.
	 */
	private static WifiConfiguration routeInfo;

	public XinLianFengWifiManager(Context context) {
		mContext = context;
		mWifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		mApplianceScanResult = new HashMap<String, List<ScanResult>>();
	}

	/**
	 * Lazily creates the shared instance without synchronisation; the Context from the first call
	 * is kept for all later calls, and later contexts are ignored.
	 */
	public static XinLianFengWifiManager instance(Context context) {
		if (Appliancewifimanager == null) {
			Appliancewifimanager = new XinLianFengWifiManager(context);
		}

		return Appliancewifimanager;
	}

	/**
	 * 转换ssid为大写字符
	 * 
	 * @param ssid
	 * @return
	 */
	private String convertSSIDToUpperCase(String ssid) {
		// Non-smartbox appliance SSIDs get their last 12 characters upper-cased, for example
		// "XLF-D401-ab12cd34ef56" becomes "XLF-D401-AB12CD34EF56"; every other SSID is returned
		// unchanged.
		String compatibleString = null;
		if (TextUtils.isEmpty(ssid)) {
			return null;
		}
		// The smartbox prefix is matched case-insensitively here, while isApplianceWifi matches
		// its markers case-sensitively.
		if (ssid.toUpperCase().startsWith(APPLIANCE_WIFI_FIRST_MARK_SMARTBOX)
				|| !isApplianceWifi(ssid))
			return ssid;
		compatibleString = ssid.substring(ssid.length() - 12);
		return toUpperCase(ssid, compatibleString);
	}

	/**
	 * 将ssid字符串替换掉后12位字符，转换为大写
	 * 
	 * @param ssid
	 * @param target
	 * @return
	 */
	private String toUpperCase(String ssid, String target) {
		// replaceAll treats target as a regular expression and replaces every match of it anywhere
		// in ssid, not just the tail.
		return ssid.replaceAll(target, target.toUpperCase());
	}

	/**
	 * 转换ssid为小写字符
	 * 
	 * @param ssid
	 * @return
	 */
	private String convertSSIDToLowerCase(String ssid) {

		// Mirror of convertSSIDToUpperCase: lower-cases the last 12 characters so a name read back
		// from the connection matches the form used when it was scanned or saved.
		String compatibleString = null;
		if (TextUtils.isEmpty(ssid)) {
			return null;
		}
		if (ssid.toUpperCase()
				.startsWith(APPLIANCE_WIFI_FIRST_MARK_SMARTBOX)
				|| !isApplianceWifi(ssid))
			return ssid;
		compatibleString = ssid.substring(ssid.length() - 12);
		return toLowerCase(ssid, compatibleString);

	}

	/**
	 * 将ssid字符串替换掉后12位字符，转换为小写
	 * 
	 * @param ssid
	 * @param target
	 * @return
	 */
	private String toLowerCase(String ssid, String target) {
		// 将字符串替换掉后12位字符
		return ssid.replaceAll(target, target.toLowerCase());
	}

	/**
	 * Blocks the caller for two seconds so the scan can finish, then caches whatever results and
	 * saved networks the system reports at that moment.
	 */
	public void startScan() {
		if (mWifiManager != null) {
			mWifiManager.startScan();
			sleep(2000);
			mWifiDevicesList = mWifiManager.getScanResults();
			mWifiConfiguration = mWifiManager.getConfiguredNetworks();
		}
	}

	/**
	 * Returns the scan entry only when it matches the case-normalised ssid, Wi-Fi is connected,
	 * and the current connection is that same network; otherwise it returns null. This is how the
	 * switch loops decide that a connection has succeeded.
	 */
	public ScanResult isWifiConfigOpened(String ssid) {
		if (!isWifiEnable()) {
			// Enabling is asynchronous, so the scan that follows may still see Wi-Fi off.
			openWifi();
		}
		if (mWifiManager != null) {
			startScan();
			for (ScanResult appliance : mWifiDevicesList) {
				if (appliance.SSID
						.equals(convertSSIDToLowerCase(ssid))
						&& isNetworkWifiConnected()) {
					if (!appliance.SSID.equals(convertSSIDToLowerCase(getCurrentWifiSSID())))
						return null;

					return appliance;
				}
			}
		}
		Log.e(TAG, "No scan to this " + ssid + " config!");
		return null;
	}

	/**
	 * 判断移动数据连接是否可用
	 * 
	 * @return
	 */
	public boolean isMobileNetworkAvailable() {
		ConnectivityManager connMgr = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobNetInfo != null && mobNetInfo.isConnected()) {
			// mobile network
			return true;
		}
		return false;
	}

	/**
	 * 网络是否可用（移动网络，或已连接的非家电wifi）
	 * 
	 * @return
	 */
	public boolean isNetworkAvailable(Context context) {
		// Mobile data counts at once; a Wi-Fi link counts only when it is not an appliance access
		// point, since that link is local to the appliance.
		if (mWifiManager != null) {
			if (isMobileNetworkAvailable()) {
				return true;
			} else if (isNetworkWifiConnected()) {
				if (!isApplianceWifiConnected()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Uses a substring match, so any scanned SSID containing the lower-cased name is accepted, and
	 * the first one found wins.
	 */
	public ScanResult isApplianceWifiOpened(String ssid) {
		if (mWifiManager != null) {
			if (isWifiEnable()) {
				startScan();
				for (ScanResult appliance : mWifiDevicesList) {
					if (appliance.SSID
							.contains(convertSSIDToLowerCase(ssid))) {
						return appliance;
					}
				}
			} else {
				Log.e(TAG, "wifi disabled");
			}
		}
		return null;
	}

	/**
	 * 提前家电配网配置连接
	 */
	public synchronized void connectApplianceAP(final ScanResult result) {
		if (result == null)
			return;
		// The appliance password is derived from its SSID by getPassWord, and the security type is
		// read from the scan capabilities.
		connect(createWifiInfo(), result.SSID, getSecurity(result),getPassWord(result.SSID));
	}

	/***
	 * 尚未连接时，不能获取SSID，但是wifi已处于可用状态
	 * 
	 * @return ssid
	 */
	public String getCurrentWifiSSID() {
		// The system reports the SSID in quotes; it is unquoted and then case-normalised, so
		// callers get the same form as the appliance SSIDs.
		String currentWifiSSID = null;
		if (mWifiManager != null && mWifiManager.isWifiEnabled()) {
			mWifiInfo = getConnectedWifiInfo();
			if (mWifiInfo == null)
				return null;

			currentWifiSSID = mWifiInfo.getSSID();
			currentWifiSSID = filterConnectedWifiSSID(currentWifiSSID);
			currentWifiSSID = convertSSIDToUpperCase(currentWifiSSID);
		}
		return currentWifiSSID;
	}

	public String getSSID() {
		String ssid = null;
		ssid = getCurrentWifiSSID();
		return ssid;
	}

	public String filterConnectedWifiSSID(String ssid) {
		// The precondition is a non-null ssid. An empty string gives null, and quotes are stripped
		// only when both the first and last characters are double quotes.
		int ssidLength = ssid.length();
		if (ssidLength == 0)
			return null;
		String firstLetter = String.valueOf(ssid.charAt(0));
		if (firstLetter.equals("\"")) {
			String endLetter = String.valueOf(ssid.charAt(ssidLength - 1));
			if (endLetter.equals("\"")) {
				ssid = ssid.substring(1, ssidLength - 1);
				return ssid;
			}
		}
		return ssid;
	}

	public String getBSSID() {
		String bssid = null;
		mWifiInfo = getConnectedWifiInfo();

		if (mWifiInfo == null)
			return null;

		bssid = mWifiInfo.getBSSID();
		return bssid;
	}

	public int getNetworkId() {
		mWifiInfo = getConnectedWifiInfo();
		if (mWifiInfo == null)
			return -1;
		return mWifiInfo.getNetworkId();
	}

	public String getMacAddress() {
		String macAddress = null;
		mWifiInfo = getConnectedWifiInfo();
		if (mWifiInfo == null)
			return null;
		macAddress = mWifiInfo.getMacAddress();
		return macAddress;
	}

	/**
	 * Returns the literal "NULL" string rather than null when there is no connection info.
	 */
	public String getWifiInfo() {
		mWifiInfo = getConnectedWifiInfo();
		if (mWifiInfo == null)
			return "NULL";
		String wifiInfo = mWifiInfo.toString();
		return wifiInfo;
	}

	public void acquireWifiLock() {
		// creatWifiLock must have been called first, otherwise mWifiLock is still null.
		mWifiLock.acquire();
	}

	public void releaseWifiLock() {
		// 判断时候锁住
		if (mWifiLock.isHeld()) {
			mWifiLock.release();
		}
	}

	public void creatWifiLock() {
		if (mWifiManager != null) {
			mWifiLock = mWifiManager.createWifiLock("LiveHome");
		}
	}

	public List<WifiConfiguration> getConfiguration() {
		if (mWifiManager != null) {
			mWifiConfigurationList = mWifiManager.getConfiguredNetworks();
		}

		return mWifiConfigurationList;
	}

	private String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	public String getIPAddress() {
		String ipAddress = getCurrentWifiAddress();
		return ipAddress;
	}

	public String getCurrentWifiAddress() {
		String addressString = intToIp(getConnectedWifiIp());
		return addressString;
	}

	// wifi当前连接对应的ip
	private int getConnectedWifiIp() {
		mWifiInfo = getConnectedWifiInfo();
		return mWifiInfo == null ? 0 : mWifiInfo.getIpAddress();
	}

	public String getBroadcastAddress() {
		if (mWifiManager == null) {
			return null;
		}

		DhcpInfo dhcp = mWifiManager.getDhcpInfo();
		if (dhcp == null) {
			Log.e(TAG, "Could not get broadcast address");
			return null;
		}
		int broadcast = (dhcp.ipAddress & dhcp.netmask)
				| ~dhcp.netmask;
		byte[] quads = new byte[4];
		// Unpacks low byte first, the same byte order DhcpInfo uses, so the quads come out in
		// dotted order.
		for (int k = 0; k < 4; ++k) {
			quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
		}
		try {
			return InetAddress.getByAddress(quads).toString();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}

		return null;
	}

	public String getGatewayAddress() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			if (mWifiManager != null) {
				int ip = mWifiManager.getDhcpInfo().gateway;
				String ipStr = Formatter.formatIpAddress(ip); // IP地址
				String message = "Get gateway Ip : " + ipStr;
				return ipStr;
			}
		}
		return null;
	}

	/**
	 * Only looks for the appliance while the phone is on a non-appliance Wi-Fi network; it returns
	 * null when Wi-Fi is off or already on an appliance.
	 */
	public ScanResult isApplianceWifiAvailable(String ssid) {
		if (ssid == null) {
			return null;
		}

		if (!isNetworkWifiConnected()) {
			return null;
		}

		if (isApplianceWifiConnected()) {
			return null;
		}

		if (mWifiManager != null) {
			// An identifier of the form "te-id=NAME" is reduced to everything after its first '=',
			// and that name is then matched case-insensitively against the scan.
			ssid = ssid.contains(APPLIANCE_WIFI_HTTP_FIRST_MARK) ? ssid
					.substring(ssid.indexOf("=") + 1) : ssid;
			startScan();
			for (ScanResult appliance : mWifiDevicesList) {
				if (ssid.equalsIgnoreCase(appliance.SSID)) {
					return appliance;
				}
			}
		}
		return null;
	}

	public boolean isApplianceWifiConnected() {
		if (mWifiManager != null && isNetworkWifiConnected()) {
			mWifiInfo = getConnectedWifiInfo();
			if (mWifiInfo == null)
				return false;
			// getSSID includes the surrounding quotes, which does not matter here because
			// isApplianceWifi uses contains.
			if (isApplianceWifi(mWifiInfo.getSSID()))
				return true;
		}
		return false;
	}

	public int checkState() {
		if (mWifiManager != null) {
			return mWifiManager.getWifiState();
		}
		return WifiManager.WIFI_STATE_UNKNOWN;
	}

	/**
	 * Remembers the current router so switchToConnectRouter can return to it later. It returns
	 * true once the lookup runs even if no saved configuration matched; in that case routeInfo is
	 * null.
	 */
	public boolean saveRouterInfo() {

		if (!isWifiEnable()) {
			Log.e(TAG, "switch_Route:wifi is close!!!");
			return false;
		}

		if (isApplianceWifiConnected()) {
			Log.e(TAG, "switch_Route:wifi is other Appliance!!!");
			return false;
		}

		if (mWifiManager != null) {
			String routessid = getCurrentWifiSSID();
			routeInfo = getWifiConfig(routessid);
			return true;
		}

		return false;
	}

	public String getroutessid() {
		String routerssid = routeInfo != null ? filterConnectedWifiSSID(routeInfo.SSID) : null;
		return routerssid;
	}

	/**
	 * timeout is in milliseconds and is checked only at the top of each round. A round includes a
	 * one-second sleep plus the two-second scan inside isWifiConfigOpened, so it can run past the
	 * timeout.
	 */
	public synchronized boolean switchToConnectRouter(final int timeout) {
		if (!isWifiEnable()) {
			Log.e(TAG, "switch_Route:wifi is close!!!");
			return false;
		}

		if (routeInfo == null) {
			Log.e(TAG, "switch_Route:route not save!!!");
			return false;
		}

		if (mWifiManager != null) {
			long startTime = System.currentTimeMillis();
			while ((System.currentTimeMillis() - startTime) < timeout) {
				// Reuses the saved network when it is both configured and in range, otherwise it
				// adds routeInfo again through connectWcg.
				enableNetwork(routeInfo);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if (isWifiConfigOpened(filterConnectedWifiSSID(routeInfo.SSID)) != null) {
					return true;
				}
			}
			Log.e(TAG, "switch_Route:connect timeout!!!");
		}
		return false;
	}

	/**
	 * 连接家电
	 * 
	 * @param timeout
	 * @return
	 */
	public boolean switchToConnectAppliance(final String ssid,
			final int timeout) {
		// Returns true at once if already on that appliance, and refuses when on a different
		// appliance.
		if (!isWifiEnable()) {
			Log.e(TAG, "switch_Route:wifi is close!!!");
			return false;
		}

		if (isWifiConfigOpened(ssid) != null) {
			return true;
		}

		if (isApplianceWifiConnected()) {
			Log.e(TAG, "switch_Route:wifi is other Appliance!!!");
			return false;
		}

		if (mWifiManager != null) {
			String routessid = getCurrentWifiSSID();
			// Saves the router before leaving it unless one is already saved, so a later
			// switchToConnectRouter has somewhere to return.
			if (routeInfo == null) {
				routeInfo = getWifiConfig(routessid);
			}

			long startTime = System.currentTimeMillis();
			// Each round scans for the appliance (2 s), requests a connection, waits 5 s, then
			// scans again to confirm (2 s), so a round takes at least about 9 s.
			while ((System.currentTimeMillis() - startTime) < timeout) {
				ScanResult appliance = getScanResult(ssid);
				if (appliance != null) {
					connectApplianceAP(appliance);
				}

				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if (isWifiConfigOpened(ssid) != null) {
					return true;
				}
			}
		}
		return false;
	}

	private String getPassWord(String ssid) {
		String compartPassWord = null;
		if (ssid != null) {
			// Smartbox access points share one fixed password; every other SSID must have at least
			// 8 characters, or substring throws.
			if (ssid.contains(APPLIANCE_WIFI_FIRST_MARK_SMARTBOX)) {
				compartPassWord = "12345678";
			} else {
				String passWord = ssid.substring(ssid.length() - 8);
				passWord = passWord != null ? passWord
						.toUpperCase(Locale.ENGLISH) : passWord;
				char[] passwordArr = passWord.toCharArray();
				// The last 8 characters are upper-cased and each is transformed. For 'A' to 'F'
				// the value is ((~c) << 1) & 0xBF, so 'A' (0x41) gives 0x3C, which becomes '1',
				// and 'B' gives 0x3A, which becomes '0'. For any other character ~((~c) << 1)
				// equals (c << 1) | 1, so '1' (0x31) becomes 0x63, 'c'.
				for (int i = 0; i < 8; i++) {
					if ((passwordArr[i] >= 'A') && (passwordArr[i] <= 'F')) {
						passwordArr[i] = (char) (((~passwordArr[i]) << 1) & 0x000000BF);
						if (passwordArr[i] == 0x3C) {
							passwordArr[i] = '1';
						} else if (passwordArr[i] == 0x3A) {
							passwordArr[i] = '0';
						}
					} else {
						passwordArr[i] = (char) (~((~passwordArr[i]) << 1));
					}
				}
				compartPassWord = new String(passwordArr);
			}
		}
		return compartPassWord;
	}

	/**
	 * 连接wifi（带wifi的类型）
	 * 
	 * @param ssid
	 * @param passward
	 * @param pwdType
	 * @return
	 */
	public synchronized boolean connectAPWithType(String ssid, String passward, int pwdType) {
		if (ssid == null || passward == null) {
			Log.e(TAG, "ssid or password is invalid!");
		}
		// Up to four enable attempts, each preceded by a two-second wait, because the
		// pre-decrement stops the loop once count reaches 1.
		int count = 5;
		while (!isWifiEnable() && --count > 0) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			openWifi();
		}

		if (!isWifiEnable()) {
			Log.e(TAG, "open wifi failed");
			return false;
		}
		boolean status = false;
		int addTimes = 10;
		// Up to ten attempts with a seven-second wait after each, about 70 seconds at most. A
		// match is case-insensitive, so the case normalisation in getCurrentWifiSSID does not
		// affect it.
		do {
			connect(createWifiInfo(), ssid, pwdType, passward);
			try {
				Thread.sleep(7000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (isNetworkWifiConnected()) {
				String wifiSSID = getCurrentWifiSSID();
				if ((wifiSSID != null)
						&& (filterConnectedWifiSSID(wifiSSID).equalsIgnoreCase(ssid))) {
					status = true;
					break;
				} else {
					status = false;
				}
			}
			String statusStr = "wifi connect status = " + status;
		} while (--addTimes > 0);
		return status;
	}

	/**
	 * Same "te-id=" stripping and case-insensitive match as isApplianceWifiAvailable, but without
	 * any requirement on the current connection.
	 */
	public ScanResult getScanResult(String ssid) {
		if (ssid == null) {
			return null;
		}
		if (mWifiManager != null) {
			ssid = ssid.contains(APPLIANCE_WIFI_HTTP_FIRST_MARK) ? ssid
					.substring(ssid.indexOf("=") + 1) : ssid;
			startScan();
			for (ScanResult appliance : mWifiDevicesList) {
				if (ssid.equalsIgnoreCase(appliance.SSID)) {
					return appliance;
				}
			}
		}
		return null;
	}

	public synchronized boolean connectAPWithScanResult(String ssid, String passward) {
		if (ssid == null || passward == null) {
			Log.e(TAG, "ssid or password is invalid!");
		}

		int count = 5;
		while (!isWifiEnable() && --count > 0) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			openWifi();
		}

		if (!isWifiEnable()) {
			Log.e(TAG, "open wifi failed");
			return false;
		}

		boolean status = false;

		// If the network is not in the current scan, no attempt is made and false is returned.
		ScanResult appliance = getScanResult(ssid);
		if (appliance != null) {
			int addTimes = 10;
			do {
				// The security type is taken from the scan result rather than supplied by the
				// caller.
				connect(createWifiInfo(), ssid, getSecurity(appliance), passward);

				try {
					Thread.sleep(7000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if (isNetworkWifiConnected()) {
					String wifiSSID = getCurrentWifiSSID();
					if ((wifiSSID != null)
							&& (filterConnectedWifiSSID(wifiSSID)
									.equalsIgnoreCase(ssid))) {
						status = true;
						break;
					} else {
						status = false;
					}
				}
				String statusStr = "wifi connect status = " + status;
			} while (--addTimes > 0);
		}
		return status;
	}

	public void disconnectCurrentApplianceWifi() {
		// Disconnects only when the current network is an appliance; a router connection is left
		// alone.
		WifiInfo wifiInfo = getConnectedWifiInfo();
		if (wifiInfo != null && isApplianceWifi(wifiInfo.getSSID()))
			disconnectWifi(wifiInfo.getNetworkId());
	}

	public void disconnectWifi(int netId) {
		if (mWifiManager != null) {
			// Disabling the network before disconnecting keeps the system from rejoining it
			// automatically.
			mWifiManager.disableNetwork(netId);
			mWifiManager.disconnect();
		}
	}

	public WifiInfo getCurrentWifiInfo() {
		if (mWifiManager != null && mWifiManager.isWifiEnabled()) {
			WifiInfo currentWifiInfo;
			currentWifiInfo = mWifiManager.getConnectionInfo();
			if (currentWifiInfo == null) {
				return null;
			} else {
				return currentWifiInfo;
			}
		} else {
			return null;
		}
	}

	/**
	 * Unlike getCurrentWifiInfo, this also refreshes the cached mWifiInfo; it gives null when
	 * Wi-Fi is off.
	 */
	public WifiInfo getConnectedWifiInfo() {
		WifiInfo currentWifiInfo = null;
		if (mWifiManager != null && mWifiManager.isWifiEnabled()) {
			currentWifiInfo = mWifiManager.getConnectionInfo();
			mWifiInfo = currentWifiInfo;
		}
		return currentWifiInfo;
	}

	public boolean isNetworkWifiConnected() {
		if (mWifiManager != null && mWifiManager.isWifiEnabled()) {
			return isWifiConnected() == WIFI_CONNECTED;
		} else {
			return false;
		}
	}

	/**
	 * CONNECTING and OBTAINING_IPADDR map to WIFI_CONNECTING and CONNECTED to WIFI_CONNECTED;
	 * every other detailed state, such as DISCONNECTED or AUTHENTICATING, maps to
	 * WIFI_CONNECT_FAILED.
	 */
	public int isWifiConnected() {
		ConnectivityManager connManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mWifi.getDetailedState() == NetworkInfo.DetailedState.OBTAINING_IPADDR
				|| mWifi.getDetailedState() == NetworkInfo.DetailedState.CONNECTING) {
			return WIFI_CONNECTING;
		} else if (mWifi.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
			return WIFI_CONNECTED;
		} else {
			return WIFI_CONNECT_FAILED;
		}
	}

	public boolean isWifiEnable() {
		if (mWifiManager != null) {
			return mWifiManager.isWifiEnabled();
		}
		return false;
	}

	/**
	 * wifi网络是否可用
	 * 
	 * @return
	 */
	public boolean isWifiNetworkAvailable() {
		ConnectivityManager connManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mWifi != null && mWifi.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Reads scan results right after requesting a scan, with no wait, so it may see the previous
	 * scan's results; the match is exact after lower-case normalisation.
	 */
	public ScanResult isAPWifiOpened(String apSsid) {
		if (!isWifiEnable()) {
			openWifi();
		}
		mWifiManager.startScan();
		List<ScanResult> scanResult = mWifiManager.getScanResults();
		for (ScanResult ap : scanResult) {
			if (ap.SSID.equals(convertSSIDToLowerCase(apSsid))) {
				return ap;
			}
		}
		Log.e(TAG, "No scan to this " + apSsid + " ap or 4004!");
		return null;
	}

	public void openWifi() {
		if (mWifiManager != null) {
			if (!mWifiManager.isWifiEnabled()) {
				mWifiManager.setWifiEnabled(true);
			}
		}
	}

	public void closeWifi() {

		if (mWifiManager != null) {
			if (mWifiManager.isWifiEnabled()) {
				mWifiManager.setWifiEnabled(false);
			}
		}
	}

	/**
	 * Uses the list cached by getConfiguration; an index at or past its size is ignored.
	 */
	public void connectConfiguration(int index) {
		if (index >= mWifiConfigurationList.size()) {
			return;// 索引超过了已配置列表的索引
		}
		// 连接配置好的指定ID的网络
		mWifiManager.enableNetwork(mWifiConfigurationList.get(index).networkId,
				true);
	}

	public void enableNetwork(WifiConfiguration config) {
		// config.SSID is stored quoted, so it is unquoted before being looked up by name.
		String ssid = filterConnectedWifiSSID(config.SSID);
		int netWorkId = getNetworkId(ssid);
		if (netWorkId != -1 && (getScanResult(ssid) != null)) {
			mWifiManager.enableNetwork(netWorkId, true);
		} else {
			connectWcg(config);
		}
	}

	/**
	 * Saved SSIDs are in quoted form, so the normalised name is wrapped in quotes before the exact
	 * comparison.
	 */
	public WifiConfiguration getWifiConfig(String ssid) {
		if (mWifiManager != null) {
			List<WifiConfiguration> configList = mWifiManager
					.getConfiguredNetworks();
			// An empty list and a null list are both treated as no match.
			if (configList == null || configList.size() <= 0)
				return null;
			for (WifiConfiguration config : configList) {
				if (config.SSID.equals("\"" + convertSSIDToLowerCase(ssid) + "\""))
					return config;
			}
		}

		return null;
	}

	public void removeNetworkConfig(String ssid) {
		if (mWifiManager != null) {
			WifiConfiguration exsitsConfig = isWifiConfigExsits(ssid);
			if (exsitsConfig != null) {
				mWifiManager.removeNetwork(exsitsConfig.networkId);
			}
		}
	}

	/**
	 * Same lookup as getWifiConfig; it is used by removeNetworkConfig to find the entry to delete.
	 */
	private WifiConfiguration isWifiConfigExsits(String ssid) {
		if (mWifiManager != null) {
			List<WifiConfiguration> configList = mWifiManager
					.getConfiguredNetworks();
			if (configList == null) {
				return null;
			}
			for (WifiConfiguration config : configList) {
				if (config.SSID.equals("\"" + convertSSIDToLowerCase(ssid) + "\""))
					return config;
			}
		}

		return null;
	}

	public int getNetworkId(String ssid) {
		if (!TextUtils.isEmpty(ssid)) {
			WifiConfiguration config = getWifiConfig(ssid);
			if (config != null)
				return config.networkId;
		}
		return -1;
	}

	public List<ScanResult> getDeviceList() {

		startScan();

		return mWifiDevicesList;
	}

	public StringBuilder lookUpScan() {
		StringBuilder stringBuilder = new StringBuilder();

		// Needs a prior startScan or getDeviceList, since mWifiDevicesList is null until then;
		// entries are numbered from 1.
		for (int i = 0; i < mWifiDevicesList.size(); i++) {
			stringBuilder.append("Index_" + new Integer(i + 1).toString() + ":");
			stringBuilder.append(mWifiDevicesList.get(i).toString());
			stringBuilder.append("\n");
		}
		return stringBuilder;
	}

	public synchronized void connectRouter(ScanResult router, String apPsw) {
		// Scan SSIDs are unquoted while getConnectionInfo reports them quoted, hence the added
		// quotes in the comparison below.
		int netId = getNetworkId(router.SSID);
		if (netId != -1) {
			// When already on that network it is disabled first, so the following enable makes it
			// reconnect.
			if (mWifiManager.getConnectionInfo().getSSID()
					.equals("\"" + router.SSID + "\"")) {
				mWifiManager.disableNetwork(netId);
			}
			mWifiManager.enableNetwork(netId, true);
		} else {
			connect(createWifiInfo(), router.SSID, getSecurity(router), apPsw);
		}
	}

	private void connectWifi(ScanResult result, String password) {
		connect(new WifiConfiguration(), result.SSID, getSecurity(result), password);
	}

	/**
	 * 连接wifi前配置config
	 * @param config
	 * @param ssid
	 * @param type
	 * @param password
	 */
	private void connect(WifiConfiguration config, String ssid, int type,
			String password) {
		// hiddenSSID makes the system probe for the network by name even when it does not
		// broadcast.
		config.SSID = convertToQuotedString(convertSSIDToLowerCase(ssid));
		config.hiddenSSID = true;

		switch (type) {
		case SECURITY_NONE:
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			break;

		case SECURITY_WEP:
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.SHARED);
			// A hex key of 10, 26 or 58 digits is passed raw; anything else is quoted so it is
			// read as ASCII. password must be non-null here and in the PSK branch.
			if (password.length() != 0) {
				int length = password.length();
				// WEP-40, WEP-104, and 256-bit WEP (WEP-232?)
				if ((length == 10 || length == 26 || length == 58)
						&& password.matches("[0-9A-Fa-f]*")) {
					config.wepKeys[0] = password;
				} else {
					config.wepKeys[0] = '"' + password + '"';
				}
			}
			break;
		case SECURITY_PSK:
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			if (password.length() != 0) {
				// Exactly 64 hex digits is taken as a raw key; any other string is quoted as a
				// passphrase.
				if (password.matches("[0-9A-Fa-f]{64}")) {
					config.preSharedKey = password;
				} else {
					config.preSharedKey = '"' + password + '"';
				}
			}
			break;
		}
		connectWcg(config);
	}

	private void connectWcg(WifiConfiguration config) {
		if (mWifiManager != null) {
			String ssid = filterConnectedWifiSSID(config.SSID);
			// Removing any saved network with the same SSID first means addNetwork does not leave
			// duplicates behind.
			removeNetworkConfig(ssid);
			int networkId = mWifiManager.addNetwork(config);
			if (networkId != -1) {
				// Passing true for the second argument disables the other saved networks, so the
				// system prefers this one.
				boolean enabled = mWifiManager.enableNetwork(networkId, true);
				if (!enabled) {
					Log.e(TAG, "enable network failed");
				}
			} else {
				Log.e(TAG, "add network failed");
			}
		}
	}

	public void disconnectWifi() {
		WifiInfo wifiInfo = getConnectedWifiInfo();
		if (wifiInfo != null) {
			mWifiManager.disableNetwork(wifiInfo.getNetworkId());
			mWifiManager.disconnect();
		}
	}

	private String convertToQuotedString(String string) {
		return "\"" + string + "\"";
	}

	private static final int SECURITY_NONE = 0;
	private static final int SECURITY_WEP = 1;
	private static final int SECURITY_PSK = 2;
	private static final int SECURITY_EAP = 3;
	private static final int SECURITY_WPA = 4;
	private static final int TYPE_NO_PASSWD = 0x11;
	private static final int TYPE_WEP = 0x12;
	private static final int TYPE_WPA = 0x13;
	/**
	 * Values returned by isWifiConnected.
	 */
	public static final int WIFI_CONNECTED = 0x01;
	public static final int WIFI_CONNECT_FAILED = 0x02;
	public static final int WIFI_CONNECTING = 0x03;

	/**
	 * A case-sensitive substring test against each of the six markers, so quoted SSIDs from
	 * WifiInfo match as well as bare scan SSIDs.
	 */
	public static boolean isApplianceWifi(String ssid) {
		if (ssid == null) {
			return false;
		}
		return ssid.contains(APPLIANCE_WIFI_FIRST_MARK)
				|| ssid.contains(APPLIANCE_WIFI_FIRST_MARK_HISENSE)
				|| ssid.contains(APPLIANCE_WIFI_HTTP_FIRST_MARK)
				|| ssid.contains(APPLIANCE_WIFI_FIRST_MARK_SMARTBOX)
				|| ssid.contains(APPLIANCE_WIFI_FIRST_MARK_FT)
				|| ssid.contains(APPLIANCE_WIFI_FIRST_MARK_XLF);
	}

	/**
	 * A fresh configuration with every bit set cleared, so connect starts from no key management,
	 * protocols or ciphers.
	 */
	private WifiConfiguration createWifiInfo() {
		WifiConfiguration config = new WifiConfiguration();
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();

		return config;
	}

	private void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private int getSecurity(ScanResult result) {
		// Order matters: WEP is checked before PSK and EAP, and capabilities such as
		// "[WPA2-PSK-CCMP][ESS]" give SECURITY_PSK.
		if (result.capabilities.contains("WEP")) {
			return SECURITY_WEP;
		} else if (result.capabilities.contains("PSK")) {
			return SECURITY_PSK;
		} else if (result.capabilities.contains("EAP")) {
			return SECURITY_EAP;
		}
		return SECURITY_NONE;
	}

	public List<ScanResult> getApplianceApList() {
		startScan();
		// Gives null when the scan found nothing at all, but an empty list when networks were
		// found and none is an appliance.
		if (mWifiDevicesList != null && mWifiDevicesList.size() > 0) {
			List<ScanResult> appliances = new ArrayList<ScanResult>();
			for (ScanResult wifi : mWifiDevicesList) {
				if (XinLianFengWifiManager.isApplianceWifi(wifi.SSID)) {
					appliances.add(wifi);
				}
			}
			return appliances;
		}
		return null;
	}

	public HashMap<String, List<ScanResult>> getWifiList() {
		// Returns the field itself, so callers share and can modify the same map.
		return mApplianceScanResult;
	}
}
