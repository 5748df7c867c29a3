/*
 * Sends Wi-Fi credentials through FTC_Service and handles each device's reply. startConfig stops
 * any earlier transmission, closes and clears the sockets left in the shared CaldeRioConstants
 * maps, reads the current IP address from NetUtils and starts transmitting. onFTCfinished parses
 * the device JSON and stores the reply and its socket under the device name. It then answers over
 * that socket through processData and posts message 1008 with a Bundle of device fields. deviceKey
 * links these steps: it holds the first device name of the current run and selects which socket
 * processData answers and removes.
 */
package com.mivaro.deviceconfignetwork.product;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.mxchip.ftc_service.FTC_Listener;
import com.mxchip.ftc_service.FTC_Service;
import com.mivaro.deviceconfignetwork.util.CaldeRioConstants;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NetUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***************************************************************************
 * easylink的ftc配网
 *
 * @Summary 封装mxchip的ftc配网
 *
 ******************************************************************************/
@SuppressWarnings("rawtypes")
public class CalderioProduct extends BaseDeviceConfigProduct {

	private final static String TAG = "CalderioProduct";
	
	//mxchip配网用的sdk
	private FTC_Service ftcService = null;
	/**
	 * IP address as an int, passed to transmitSettings; it stays -1 until startConfig sets it.
	 */
	private int mIpAddr = -1;
	
	/**
	 * True while transmitting; sendPacketData and stopPacketData branch on it.
	 */
	private boolean isCalled = false;
	
	/**
	 * Name of the first device that replied in this run; startConfig resets it to null.
	 */
	private String deviceKey = null;
	
	//mxchip回调监听及处理
	private FTC_Listener ftc_Listener = new FTC_Listener() {
		@Override
		public void onFTCfinished(Socket socket, String respConfig) {
			LogX.e(TAG, "------onFTCfinished() data = " + respConfig);
			String myUuid = null;
			String myProductID = null;
			String myDeviceIp = null;
			String myDeviceMac = null;
			String myDeviceVersion = null;

			// An empty reply is ignored: nothing is written to the socket and no message is
			// posted.
			if (!TextUtils.isEmpty(respConfig)) {
				String resp = respConfig.toString();
				try {
					// Expected shape is a top-level "N" device name and a "C" array of services,
					// each with its own "N" type and "C" array of entries. The entries of the
					// service named "MICO SYSTEM" carry the title/content pairs read below. A
					// missing key throws JSONException, which the outer catch handles, so no 1008
					// is posted.
					JSONObject object = new JSONObject(resp);
					String name = object.getString("N");
					CaldeRioConstants.findedDevicesList.put(name, resp);
					CaldeRioConstants.findedDevicesSocketList.put(name, socket);

					// Only the first reply of a run sets the key; later devices are stored in the
					// maps but are not answered by processData.
					if (TextUtils.isEmpty(deviceKey)) {
						deviceKey = name;
					}

					JSONArray serviceJsonArray = object.getJSONArray("C");
					int serviceNum = serviceJsonArray.length();
					LogX.d(TAG, "------1111111-----configNum = " + serviceNum);
					JSONArray microSystemArray = null;
					if (serviceNum > 0) {
						// Both arrays are rebuilt on every reply, with one slot per service; a
						// service with no entries leaves its ftcContent slot null.
						ftcType = new String[serviceNum];
						ftcContent = new String[serviceNum][];
						for (int i = 0; i < serviceNum; i++) {
							String typeStr = (serviceJsonArray.getJSONObject(i)).getString("N");
							boolean isMicoSystem = typeStr.equals("MICO SYSTEM");
							ftcType[i] = typeStr;

							JSONArray contentJsonArray = (serviceJsonArray.getJSONObject(i)).getJSONArray("C");
							int contentNum = contentJsonArray.length();
							LogX.d(TAG, "------22222222-----contentNum = " + contentNum);
							if (contentNum > 0) {
								if (isMicoSystem) {
									// If several services carry that name, the last one with
									// entries is the one read.
									microSystemArray = contentJsonArray;
								}
								String[] temp = new String[contentNum];
								for (int j = 0; j < contentNum; j++) {
									temp[j] = (contentJsonArray.getJSONObject(j)).toString();
								}
								ftcContent[i] = temp;
							}
						}
					}
					if (microSystemArray != null) {
						int microNum = microSystemArray.length();
						LogX.d(TAG, "-----3333333------micoNum = " + microNum);
						if (microNum > 0) {
							for (int i = 0; i < microNum; i++) {
								// A malformed entry ends the scan at that point; fields read
								// before it are kept.
								try {
									JSONObject microObj = microSystemArray.getJSONObject(i);
									String title = microObj.getString("N");
									String content = microObj.getString("C");
									if (title == null || content == null) {
										continue;
									}
									// Titles are compared case-insensitively, and titles not
									// listed here are skipped.
									if (title.equalsIgnoreCase("uuid")) {
										myUuid = content;
									} else if (title.equalsIgnoreCase("ProductID")) {
										myProductID = content;
									} else if (title.equalsIgnoreCase("DeviceIp")) {
										myDeviceIp = content;
									} else if (title.equalsIgnoreCase("DeviceMac")) {
										myDeviceMac = content;
									} else if (title.equalsIgnoreCase("DeviceVersion")) {
										myDeviceVersion = content;
									}
								} catch (JSONException e) {
									e.printStackTrace();
									break;
								}
							}
						}
					}
					LogX.e(TAG, "---------------myDeviceIp = " + myDeviceIp);
					// The device is answered before the Bundle is built, so the reply is sent even
					// when required fields are missing.
					processData();

					Bundle myBundle = null;
					// ProductID, DeviceMac and DeviceIp are all required. Without any one of them
					// the Bundle stays null, and 1008 is still posted with a null object.
					if (myProductID != null && myDeviceMac != null && myDeviceIp != null) {
						LogX.e(TAG, "---------------myProductID = " + myProductID);
						myBundle = new Bundle();
						if (!TextUtils.isEmpty(myUuid)) {
							myBundle.putString("UUID", myUuid);
						}
						myBundle.putString("ProductID", myProductID);
						myBundle.putString("DeviceIp", myDeviceIp);
						myBundle.putString("DeviceMac", myDeviceMac);
						if (null != myDeviceVersion) {
							myBundle.putString("DeviceVersion", myDeviceVersion);
						} else {
							// A fixed default is stored when the device reports no version.
							myBundle.putString("DeviceVersion", "suning_3162_0001@000@SIT");
						}
					}
					LogX.e(TAG, "---------------myBundle = " + myBundle);
					LogX.e(TAG, "---------------handler = " + handler);
					handler.obtainMessage(1008, myBundle).sendToTarget();
				} catch (JSONException e) {
					e.printStackTrace();
					LogX.e(TAG, "----e = " + e.toString());
				}
			}
		}
	};


	private String[] ftcType;


	private String[][] ftcContent;
	
	/**
	 * Writes a minimal HTTP 200 reply with a JSON body to the socket stored under deviceKey, then
	 * removes that device from both maps and closes the socket. The body "{ }" is 3 bytes, so the
	 * header reads Content-Length: 3. When no socket is stored for the key, nothing is written and
	 * the maps are left as they are.
	 */
	private void processData() {
		try {
			Socket socket = CaldeRioConstants.findedDevicesSocketList.get(deviceKey);
			LogX.e(TAG, "-------processData--------socket = " + socket);
			if (socket != null) {
				OutputStream ou = socket.getOutputStream();
				String dataString = "{ }";
				// 按照HTTP标准回复
				StringBuffer sb = new StringBuffer();
				sb.append("HTTP/1.1 200 OK\r\n");
				sb.append("Content-Type: application/json\r\n");
				sb.append("Content-Length: " + dataString.getBytes().length + "\r\n");
				sb.append("Connection: keep-alive\r\n\r\n");
				sb.append(dataString);
				sb.append("");
				ou.write(sb.toString().getBytes());

				// Entries are removed after the write succeeds; on an IOException the catch block
				// removes them and closes the socket.
				CaldeRioConstants.findedDevicesSocketList.remove(deviceKey);
				CaldeRioConstants.findedDevicesList.remove(deviceKey);
				ou.close();
				socket.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
			// The socket is read before the removal so it can still be closed.
			Socket failed = CaldeRioConstants.findedDevicesSocketList.get(deviceKey);
			CaldeRioConstants.findedDevicesSocketList.remove(deviceKey);
			CaldeRioConstants.findedDevicesList.remove(deviceKey);
			closeQuietly(failed);
		}
	}

	/**
	 * Closes a socket without letting an IOException escape; a null socket is ignored.
	 */
	private void closeQuietly(Socket s) {
		if (s == null) {
			return;
		}
		try {
			s.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 发送数据
	private void sendPacketData(String ssidStr, String pwdStr) {

		// startConfig calls stopPacketData first, so a start from there always takes this branch.
		// A second direct call while transmitting stops the transmission instead.
		if (!isCalled) {
			isCalled = true;

			int configInterval = 200;
			// Samsung devices use an interval value of 50, except models SM-G5500 and SM-N9008,
			// which keep the default of 200 like every other device.
			if (Build.BRAND.contains("samsung") || Build.MANUFACTURER.contains("samsung")) {
				if (!Build.MODEL.equalsIgnoreCase("SM-G5500") && !Build.MODEL.equalsIgnoreCase("SM-N9008")) {
					configInterval = 50;
				}
			}
			ftcService.transmitSettings(ssidStr, pwdStr, mIpAddr, ftc_Listener, configInterval);

		} else {
			stopPacketData();
		}
	}

	// 停止发送数据
	private void stopPacketData() {
		if (isCalled) {
			isCalled = false;

			// Ends both listening for replies and transmitting.
			ftcService.stopListening();
			ftcService.stopTransmitting();
		}
	}
	
	@Override
	public void configTimeOut() {
		stopPacketData();
	}
	
	@Override
	public void startConfig(String ssid, String password) {
		stopPacketData();
		deviceKey = null;
		mIpAddr = NetUtils.getCurrentIpAddressConnectedInt(context);
		// Sockets from an earlier run are closed before the maps are cleared, because clearing
		// would drop the only references to them.
		for (Socket stale : CaldeRioConstants.findedDevicesSocketList.values()) {
			closeQuietly(stale);
		}
		CaldeRioConstants.findedDevicesList.clear();
		CaldeRioConstants.findedDevicesSocketList.clear();
		// Each run gets a new FTC_Service; the stopPacketData call above acted on the previous
		// one.
		ftcService = new FTC_Service();
		sendPacketData(ssid, password);
	}

	@Override
	public void stopConfig() {
		stopPacketData();
	}
}
