/*
 * Wraps the platform WifiManager to read the current link (BSSID, SSID, IP, gateway), join a
 * WPA-PSK or open network by SSID, list scan results and check the location access and GPS state
 * needed to read an SSID. One shared instance comes from getInstance and keeps the first Context
 * passed, plus a cached WifiInfo that the getters refresh before reading. connectAp runs
 * connectingApWiFi, which starts the open-network join and then polls every 100 ms until the link
 * shows the target SSID with a non-zero DHCP address or the time runs out. It then reports through
 * ConnectApWifiCallBack. isAvailableSSID treats placeholder SSIDs as blocked location access and
 * prompts through DialogManager.
 */
package com.mivaro.smarthome.manager.wifi;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.AppOpsManagerCompat;

import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.view.dialog.DialogAccessorType;
import com.mivaro.smarthome.view.dialog.DialogManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * wifi连接的通用接口
 * 
 */
public class CaldeRioWifiManager {

	/**
	 * Built lazily by getInstance; every later call returns it, whatever Context that call passes.
	 */
	private static CaldeRioWifiManager instance = null;

	private WifiManager mWifiManager = null;

	private WifiInfo mWifiInfo = null;
	
	private Context mContext = null;

	/**
	 * Compared with Build.VERSION.SDK_INT in removeSSIDQuotes; quotes are stripped only at API
	 * levels at or above this value.
	 */
	private final static int BUILD_VERSION_JELLYBEAN = 17;

	private final static String TAG = "CaldeRioWifiManager";

	public CaldeRioWifiManager(Context context) {
		mContext = context;
		mWifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// getBaseSSID, getCurrentIpAddressConnected(Int) and getCurrentSSID refresh this
		// before reading it, so they report the current connection.
		mWifiInfo = mWifiManager.getConnectionInfo();
	}

	/**
	 * Quotes a value the way WifiConfiguration.SSID, preSharedKey and WifiInfo.getSSID are
	 * compared here: Home becomes "Home" with the quote characters included.
	 */
	private String appendEscapeChar(String str) {
		return '"' + str + '"';
	}

	/**
	 * Checks instance both before and inside the class lock, so concurrent first callers build
	 * only one object, and its Context serves all later toasts, dialogs and startActivity calls.
	 */
	public static CaldeRioWifiManager getInstance(Context context) {
		if (null == instance) {
			synchronized (CaldeRioWifiManager.class) {
				if (null == instance) {
					instance = new CaldeRioWifiManager(context);
				}
			}
		}
		return instance;
	}

	// 获取上一次连接的设备的base ssid
		public String getBaseSSID() {
			mWifiInfo = mWifiManager.getConnectionInfo();
			return mWifiInfo.getBSSID();
		}

		// 获取APP当前连接的路由ip
		public String getCurrentIpAddressConnected() {
			mWifiInfo = mWifiManager.getConnectionInfo();
			int ip = mWifiInfo.getIpAddress();
			// Unpacks the int low byte first: 0x0101A8C0 gives 192, then 168, 1 and 1, so the
			// result is 192.168.1.1.
			return String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff),
					(ip >> 16 & 0xff), (ip >> 24 & 0xff)).toString();
		}

		// 获取APP当前连接的wf的Ip地址
		public int getCurrentIpAddressConnectedInt() {
			mWifiInfo = mWifiManager.getConnectionInfo();
			return mWifiInfo.getIpAddress();
		}

		// 获取APP目前连接的wifi的SSID
		public String getCurrentSSID() {
			mWifiInfo = mWifiManager.getConnectionInfo();
			return removeSSIDQuotes(mWifiInfo.getSSID());
		}

		/**
		 * Joins a WPA-PSK network without waiting for the link: reuses the first saved entry with
		 * the quoted SSID whose key management includes WPA_PSK, otherwise adds a new entry;
		 * enableNetwork with true is the platform's way to select that network for connecting.
		 */
		public void startConnectWiFi(String ssid,String pwd) {
			// 先查看　已有配置，当前连接的列表中有没有，如果有则去连接。
			List<WifiConfiguration> mWifiConfigurations = this.mWifiManager
					.getConfiguredNetworks();
			if (null != mWifiConfigurations) {
				for (WifiConfiguration wifiConfiguration : mWifiConfigurations) {
					// A saved entry with the same SSID but without WPA_PSK is skipped, so a second
					// entry for that SSID can be added below.
					if (wifiConfiguration.SSID != null
							&& wifiConfiguration.SSID
									.equals(appendEscapeChar(ssid))) {
						if (null != wifiConfiguration.allowedKeyManagement
								&& wifiConfiguration.allowedKeyManagement
										.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
							String message = "Connecting to " + ssid
									+ " from old configuration, network_id="
									+ wifiConfiguration.networkId;
							mWifiManager.enableNetwork(
									wifiConfiguration.networkId, true);
							mWifiManager.saveConfiguration();
							return;

						}
					}
				}
			}

			// 没有可用的已有配置，按WPA-PSK方式生成新的configuration
			WifiConfiguration wifiConfiguration = new WifiConfiguration();

			wifiConfiguration.SSID = appendEscapeChar(ssid);

			// A quoted preSharedKey is read by the platform as an ASCII passphrase rather than a
			// hex key.
			wifiConfiguration.preSharedKey = appendEscapeChar(pwd);

			// for WPA-PSK
			wifiConfiguration.allowedAuthAlgorithms.clear();
			wifiConfiguration.allowedGroupCiphers.clear();
			wifiConfiguration.allowedKeyManagement.clear();
			wifiConfiguration.allowedPairwiseCiphers.clear();
			wifiConfiguration.allowedProtocols.clear();
			wifiConfiguration.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.OPEN);
			wifiConfiguration.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			// Allowing both TKIP and CCMP for pairwise and group ciphers lets one entry match
			// access points that use either cipher.
			wifiConfiguration.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.TKIP);
			wifiConfiguration.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.CCMP);
			wifiConfiguration.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.TKIP);
			wifiConfiguration.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.CCMP);
			wifiConfiguration.priority = 100;
			wifiConfiguration.status = 2;

			// 添加一个新网络
			int networkId = mWifiManager.addNetwork(wifiConfiguration);
			// addNetwork returns -1 on failure, so a negative id skips enableNetwork and ends the
			// method with nothing connected.
			if (networkId >= 0) {
				String message = "Connecting to " + ssid
						+ " from new configuration, network_id=" + networkId;
				mWifiManager.enableNetwork(networkId, true);
				mWifiManager.saveConfiguration();
				return;
			}
			String message = "Failed to create new configuration ssid = "
					+ ssid;
		}

	// 创建无密码的ap configuration并连接
	public void startConnectWiFi(String ssid) {
		// 先查看 已有配置，当前连接的列表中有没有，如果有则去连接。
		List<WifiConfiguration> mWifiConfigurations = this.mWifiManager
				.getConfiguredNetworks();
		// Open-network variant: matches saved entries whose key management includes NONE. When
		// Build.MANUFACTURER equals the one checked string, it skips the disconnect and reconnect
		// around enableNetwork. If getConfiguredNetworks returns null, the whole body, including
		// the new-entry path, is skipped.
		if (null != mWifiConfigurations) {
			for (WifiConfiguration wifiConfiguration : mWifiConfigurations) {
				if (wifiConfiguration.SSID != null
						&& wifiConfiguration.SSID.equals(appendEscapeChar(ssid))) {
					if (null != wifiConfiguration.allowedKeyManagement
							&& wifiConfiguration.allowedKeyManagement
									.get(WifiConfiguration.KeyMgmt.NONE)) {
						// The empty statement is the matching-manufacturer branch; on other
						// devices the current link is dropped first, so enableNetwork starts from
						// a disconnected state.
						if (Build.MANUFACTURER.equals("Xiaomi"))
							;
						else {
							mWifiManager.disconnect();
						}
						// Unlike the new-entry path below, reusing a saved entry does not call
						// saveConfiguration.
						mWifiManager.enableNetwork(
								wifiConfiguration.networkId, true);
						if (Build.MANUFACTURER.equals("Xiaomi"))
							;
						else {
							mWifiManager.reconnect();
						}
						String message = "Connecting to " + ssid
								+ " from old configuration, network_id="
								+ wifiConfiguration.networkId;
						return;
					}
				}
			}

			// Reached only when the saved list is non-null and holds no open entry for this SSID.
			WifiConfiguration wifiConfiguration = new WifiConfiguration();

			wifiConfiguration.SSID = appendEscapeChar(ssid);

			// for Open Network
			wifiConfiguration.allowedAuthAlgorithms.clear();
			wifiConfiguration.allowedGroupCiphers.clear();
			wifiConfiguration.allowedKeyManagement.clear();
			wifiConfiguration.allowedPairwiseCiphers.clear();
			wifiConfiguration.allowedProtocols.clear();
			wifiConfiguration.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.OPEN);
			wifiConfiguration.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.NONE);
			wifiConfiguration.priority = 100;
			wifiConfiguration.status = 2;

			// 添加一个新网络
			int networkId = mWifiManager.addNetwork(wifiConfiguration);
			if (networkId >= 0) {
				if (Build.MANUFACTURER.equals("Xiaomi"))
					;
				else {
					mWifiManager.disconnect();
				}
				mWifiManager.enableNetwork(networkId, true);
				mWifiManager.saveConfiguration();
				if (Build.MANUFACTURER.equals("Xiaomi"))
					;
				else {
					mWifiManager.reconnect();
				}
				String message = "Connecting to " + ssid
						+ " from new configuration, network_id=" + networkId;
				return;
			}
			String message = "Failed to create new configuration ssid = " + ssid;
		}
	}

	// 从wifi的ID中，去除双引号
	public static String removeSSIDQuotes(String str) {
		// Below that level the value comes back unchanged; above it, only a value quoted at both
		// ends loses its quotes: "Home" gives Home, while "Home stays as is.
		if (Build.VERSION.SDK_INT >= BUILD_VERSION_JELLYBEAN) {
			if (str.startsWith("\"") && str.endsWith("\"")) {
				str = str.substring(1, str.length() - 1);
			}
		}
		return str;
	}

	// wifimanager扩展的接口
	/**
	 * @return true 打开wifi成功 false 打开wifi失败
	 */
	public boolean setWifiEnabled(final boolean enalbe) {
		return mWifiManager.setWifiEnabled(enalbe);
	}

	/**
	 * 获得当前的wifi的状态
	 * 
	 * @return false---未打开 true----已打开
	 */
	public boolean isWifiEnabled() {
		return mWifiManager.isWifiEnabled();
	}

	/**
	 * @return wifi是否已经连接
	 */
	public boolean isWifiConnected() {
		ConnectivityManager conn = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (ni.isConnected()) {
			return true;
		}
		return false;
	}

	// 获取网关的ip
	public String getGatewayIpAddress() {
		DhcpInfo mDhcpInfo = mWifiManager.getDhcpInfo();
		int gatewayIp = mDhcpInfo.gateway;
		// Same low-byte-first unpacking as getCurrentIpAddressConnected, applied to the DHCP
		// gateway field.
		return String.format("%d.%d.%d.%d", (gatewayIp & 0xff),
				(gatewayIp >> 8 & 0xff), (gatewayIp >> 16 & 0xff),
				(gatewayIp >> 24 & 0xff)).toString();
	}

	// An SSID typed by hand that is none of the placeholders isAvailableSSID refuses closes the alert that asked for GPS.
	public void getSSIDCloseDialog(DialogManager dialogManager, String ssid) {
		// The case-insensitive pattern matches wifi, <wifi>, unknown ssid and <unknown ssid>, and
		// also forms with only one angle bracket, such as <wifi.
		if (null != dialogManager && !TextUtils.isEmpty(ssid) && !ssid.matches("(?i)<?(wifi|unknown ssid)>?")) {
			dialogManager.hideCustomDialog(DialogAccessorType.ALERTACCESSOR);
		}
	}

	// 检查ssid是否可用，不可用时提示开启定位权限或GPS
	public boolean isAvailableSSID(final DialogManager dialogManager,String ssid) {
		// These four strings are what a read SSID looks like when the system withholds it. For any
		// of them the user is prompted and false is returned.
		if (!TextUtils.isEmpty(ssid)
				&& ("wifi".equalsIgnoreCase(ssid) || "<wifi>".equalsIgnoreCase(ssid)
						|| "unknown ssid".equalsIgnoreCase(ssid) || "<unknown ssid>"
						.equalsIgnoreCase(ssid))) {
			// checkOp returns -1 when it cannot check. That equals neither MODE_IGNORED value, so
			// the case falls through to the GPS test.
			int resultGps = checkOp(2, "android:fine_location");
			int resultFine = checkOp(1, "android:fine_location");
			
			// 判断appops权限被关闭还是GPS被关闭
			if(AppOpsManager.MODE_IGNORED == resultGps || AppOpsManager.MODE_IGNORED == resultFine){
				if(null != dialogManager){
					dialogManager.hideCustomDialog(DialogAccessorType.ALERTACCESSOR);
					dialogManager.displayAlertDialog("GPS权限被拒绝系统无法获取SSID,是否要开启GPS权限?", "开启", "取消", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							PermissionPageUtils mPermissionPageUtils = new PermissionPageUtils(mContext);
							mPermissionPageUtils.jumpPermissionPage();
						}
					}, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
				}
			}else if(isGPSOpen()){
				Toast.makeText(mContext, "获取SSID失败,请返回重试", Toast.LENGTH_SHORT).show();
			}else if(null != dialogManager){
				dialogManager.hideCustomDialog(DialogAccessorType.ALERTACCESSOR);
				dialogManager.displayAlertDialog("GPS功能未开启系统无法获取SSID,是否要开启GPS功能?", "开启", "取消", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						openGPS();
					}
				}, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
			}
			// Returned for every placeholder, whether or not a dialog or toast was shown.
			return false;
		}

		// A real SSID closes any alert left by an earlier placeholder check.
		if(null != dialogManager){
			dialogManager.hideCustomDialog(DialogAccessorType.ALERTACCESSOR);
		}
		return true;
	}

	/**
	 * 获取权限所用的方法
	 */
	public int checkOp(int op, String permission) {
		int result = -1;
		// 19以下不做检查，返回-1
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			AppOpsManager appOpsManager = (AppOpsManager) mContext
					.getSystemService(Context.APP_OPS_SERVICE);
			Class c = appOpsManager.getClass();
			try {
				Class[] cArg = new Class[3];
				cArg[0] = int.class;
				cArg[1] = int.class;
				cArg[2] = String.class;
				// getDeclaredMethod searches only the runtime class of the service object, not its
				// superclasses.
				Method lMethod = c.getDeclaredMethod("checkOp", cArg);
				result = (Integer) lMethod.invoke(appOpsManager, op,
						Binder.getCallingUid(), mContext.getPackageName());
			} catch (Exception e) {
				e.printStackTrace();
				// 19-22没有公开的api，使用反射实现，23后有公开的API进行检查
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					result = AppOpsManagerCompat.noteOp(mContext, permission,
							mContext.getApplicationInfo().uid,
							mContext.getPackageName());
				}
			}
		}
		return result;
	}

	//获取手机的GPS打开状态
	public boolean isGPSOpen() {
		final LocationManager manager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	// 打开GPS界面
	public void openGPS() {
		Intent intent = new Intent(
				Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// Uses the stored Context, that is, the one first passed to getInstance.
		mContext.startActivity(intent);
	}
	//判断是否所连接的WiFi 是否该SSId
	public boolean isSameSSID(String SSID) {
		// Reads the live link instead of mWifiInfo and compares against the quoted SSID.
		WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
		if (wifiInfo != null && wifiInfo.getSSID() != null) {
			// Reads the live connection and compares the quoted form.
			return wifiInfo.getSSID().equals(appendEscapeChar(SSID));
		}
		return false;
	}

	/**
	 * Returns a new list, empty when the scan has nothing, so callers never get null from it. It
	 * drops empty SSIDs and keeps only the first result for each SSID and capabilities pair.
	 */
	public List<ScanResult> getWifiList() {
		WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> wifiList = wifiManager.getScanResults();
		List<ScanResult> scanResultList = new ArrayList<ScanResult>();
		HashMap<String,Integer> map = new HashMap<String,Integer>();
		if(wifiList != null && wifiList.size()>0){
			for (int i=0;i<wifiList.size();i++) {
			  ScanResult scanResult = wifiList.get(i);
				LogX.e("搜索的wifi-ssid:"+scanResult.SSID);
				if(!scanResult.SSID.isEmpty()){
					// Example key: Home [WPA2-PSK-CCMP][ESS]; the same SSID with different
					// capabilities is kept as a separate entry.
					String key = scanResult.SSID + " " + scanResult.capabilities;
					if(!map.containsKey(key)){//过滤wifi
						map.put(key, i);
						scanResultList.add(scanResult);
					}
				}
			}
		}else{
			LogX.e("没有搜索到wifi");
		}
		return scanResultList;
	}


	/**
	 * 通过rssi计算信号强度
	 * @param rssi 接收到信号的强度，单位为dbm
	 * @param numLevels 强度档次，比如 4个档次那么这个值填写4即可
	 * @return 档次计算结果
	 */
	public int getWifiLevelByRssi(int rssi, int numLevels){
		// -1 is the sentinel for a level count of zero or less.
		if(numLevels <= 0){
			return -1;
		}
		if(mWifiManager == null){
			return -1;
		}		
		// The result lies from 0 to numLevels - 1; for example, with 4 levels a strong signal
		// gives 3.
		int wifiLevel = WifiManager.calculateSignalLevel(rssi, numLevels);
		return wifiLevel;
	}
	
	/**
	 * Blocks the calling thread for up to time ms plus one pause before calling back, so callers
	 * should not run it on a thread that must stay responsive.
	 */
	public void connectAp(String ssid , int time , final ConnectApWifiCallBack back){
		if (connectingApWiFi(ssid , time)) {
			back.success();
		}else {
			back.fail();
		}
	}
	/**
	 * Connects to the open AP wifi and waits until an IP is obtained or the time runs out.
	 * @param ssid ssid of the AP
	 * @param time timeout in milliseconds
	 * @return true if connected in time
	 */
	public boolean connectingApWiFi(String ssid , int time ) {
		boolean flag = false;
		String message = "Connecting to Open Wi-Fi network, ssid=" + ssid;
	    startConnectWiFi(ssid);
		long startConnectingWifi = System.currentTimeMillis();
		// With time at zero or below, the loop never runs and the method returns false after the
		// single join request.
		while (System.currentTimeMillis() - startConnectingWifi < time) {
			if (isSameSSID(ssid)) {
				// Association alone is not enough; a non-zero DHCP address shows an IP was
				// obtained on the target network.
				if (mWifiManager.getDhcpInfo() != null && mWifiManager.getDhcpInfo().ipAddress != 0) {
					flag = true;
					 message = "Connected to Open network, ssid=" + ssid;
					break;
				}
			} 
			else if(this.mWifiManager.getConnectionInfo()!=null && !isSameSSID(ssid))
			{
				// 当前连接的不是目标AP，重新发起连接
				startConnectWiFi(ssid);
				// While another network is connected, the request is repeated after the pause.
			}
			// A 100 ms pause between polls means a time of 10000 gives about 100 checks; an
			// interrupt is printed and the loop goes on.
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (!flag) {
			message = "Connecting to Open network timeout, ssid=" + ssid;
		}
		return flag;
	}

}
