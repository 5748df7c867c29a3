/*
 * Drives the Wi-Fi provisioning of one appliance as a chain of asynchronous steps: startConfigure
 * stores the router credentials and QR code, sets step to ENABLE_WIFI and calls runStep, and each
 * step's callback sets the next step and calls runStep again, retries the current step, or calls
 * handleFailure. The phone joins the router, then the access point named by the QR code, gives the
 * device an ID and the router credentials over TCP, switches its mode, rejoins the router, finds
 * the device there by serial number and may bind it on the server. reportProgress reports each
 * finished step; reset and clearInfo return the instance to idle.
 */
package com.branoro.msmartsdk.middleware.third.configure;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.configure.BroadcastManager;
import com.branoro.msmartsdk.common.configure.TcpManager;
import com.branoro.msmartsdk.common.configure.WifiConnectivityManager;
import com.branoro.msmartsdk.common.datas.DataBodyDevGetInformationRequest;
import com.branoro.msmartsdk.common.datas.DataBodyDevGetInformationResponse;
import com.branoro.msmartsdk.common.datas.DataBodyNetAssignDevIDRequest;
import com.branoro.msmartsdk.common.datas.DataBodyNetConfigWifiRequest;
import com.branoro.msmartsdk.common.datas.DataBodyNetConfigWifiResponse;
import com.branoro.msmartsdk.common.datas.DataBodyNetSwitchWifiModeRequest;
import com.branoro.msmartsdk.common.datas.DataBodyNetSwitchWifiModeResponse;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.datas.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.net.http.AsyncClient;
import com.branoro.msmartsdk.common.net.http.ServerRequest;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.ThirdDeviceBindResult;
import com.branoro.msmartsdk.common.utils.BroadcastFilter;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.common.utils.WifiSecurityType;

import java.util.ArrayList;

public class BindDeviceManager implements IBindDevice {

	/**
	 * 步骤
	 */
	BindDeviceStep step;
	/**
	 * 总的步骤数
	 */
	private int totalSteps = BindDeviceStep.values().length;
	/**
	 * 重试次数
	 */
	int retryCount;
	/**
	 * Restarts from ENABLE_WIFI after 4017 while joining the device AP; not cleared by reportProgress.
	 */
	private int apRestartCount;
	/**
	 * Device ID write failures; not cleared by reportProgress.
	 */
	private int writeIdRetryCount;
	/**
	 * 目标设备
	 */
	DataDevice targetDevice;
	/**
	 * 路由器Ap的ssid
	 */
	private String routerSsid;
	/**
	 * 路由器Ap的密码
	 */
	private String routerPassword;
	/**
	 *路由Ap的安全模式,主要用于判断
	 */
	String routerSecurity;
	/**
	 * 美的Ap的ssid
	 */
	private String mideaApSsid;
	/**
	 *配置完成的回调
	 */
	private RequestCallback<Bundle> configureCallback;
	/**
	 * 是否激活
	 */
	public static boolean isNeedActive = false;
	/**
	 * 是否配置完成
	 */
	boolean configureFinished;
	/**
	 * 是否被取消
	 */
	boolean cancelled;
	/**
	 * Kept for ACTIVE_DEVICE, which reads the serial number from it; the access point SSID is
	 * taken from it once, in startConfigure.
	 */
	private String qrCode;
	/**
	 * Passed unchanged to the bind request in ACTIVE_DEVICE; startConfigure does not check it for
	 * null.
	 */
	private String accessToken;
	/**
	 * Set by the bind reply and put in the final progress bundle under "device" when isNeedActive
	 * is set.
	 */
	ThirdDeviceBindResult bindResult;

	/**
	 * Listener for broadcast scan results during GET_BASE_INFORMATION. Each call carries the
	 * devices seen so far and a remainTimes count: the first non-empty list with remainTimes above
	 * 0 makes its first device the targetDevice, and remainTimes 0 counts as a timeout that
	 * retries the step. It unregisters itself before moving on, so later broadcasts cannot run the
	 * step again.
	 */
	private RequestCallback<Bundle> baseInfoCallback = new RequestCallback<Bundle>() {

		@Override
		public void onComplete(Bundle data) {
			ArrayList<DataDevice> list = (ArrayList<DataDevice>) data.getSerializable("result_list");
			LogUtils.i("大小 =" + list.size());
			int remainTime = data.getInt("remainTimes");
			// With remainTimes above 0 and an empty list nothing happens, and the listener stays
			// registered for the next call.
			if (remainTime > 0) {
				if (list.size() > 0) {
					// Only the first device is taken; the filter registered in runStep already
					// limits results to the SSID from the QR code.
					targetDevice = list.get(0);

					// Unregistering before runStep keeps further broadcasts from calling this
					// callback while later steps run.
					BroadcastManager.getInstance().unregisterListener(baseInfoCallback);
					LogUtils.i("ConfigureManager", "getBaseInformation success");
					reportProgress();
					step = BindDeviceStep.WRITE_DEVICE_ID;
					runStep();
				}
			} else {

				BroadcastManager.getInstance().unregisterListener(baseInfoCallback);
				// retryCount is shared by most steps and cleared only by reportProgress, so at most
				// 5 of its retries happen between two successful steps.
				step = BindDeviceStep.GET_BASE_INFORMATION;
				if (cancelled) {
					LogUtils.w("ConfigureManager", "task is cancelled,no need to retry");
					return;
				}
				if (retryCount < 5) {
					retryCount++;
					LogUtils.i("ConfigureManager", "retry :" + step + "  times:" + retryCount);
					runStep();
				} else {
					// A timeout that uses up the retries is reported as 4009.
					handleFailure(new MSmartError(4009));
				}

			}

		}

		@Override
		public void onError(final MSmartError error) {
			// Unregistered first because a retry through runStep registers this same listener
			// again.
			BroadcastManager.getInstance().unregisterListener(baseInfoCallback);
			LogUtils.e("ConfigureManager", "get base information failed : " + error.toString());
			step = BindDeviceStep.GET_BASE_INFORMATION;
			if (cancelled) {
				LogUtils.w("ConfigureManager", "task is cancelled,no need to retry");
				return;
			}
			if (retryCount < 5) {
				retryCount++;
				LogUtils.i("ConfigureManager", "retry :" + step + "  times:" + retryCount);
				runStep();
			} else {
				handleFailure(error);
			}

		}
	};

	/**
	 * Listener used in FIND_DEVICE_IN_ROUTER once the phone is back on the router: it looks for a
	 * broadcast whose serial number equals targetDevice's, copies that entry's device ID, IP, port
	 * and SL data into targetDevice, and then starts ACTIVE_DEVICE or marks configuration
	 * finished. Timeouts and errors retry the step on retryCount.
	 */
	private RequestCallback<Bundle> routerFindCallback = new RequestCallback<Bundle>() {

		@Override
		public void onComplete(Bundle data) {

			ArrayList<DataDevice> deviceInRouterList = (ArrayList<DataDevice>) data.getSerializable("result_list");
			int remainTime = data.getInt("remainTimes");
			LogUtils.i("---mFindDeviceInRouterCallBack------list.size =" + deviceInRouterList.size() + ",remainTimes = " + remainTime);

			// While remainTimes is above 0, a call without a matching device returns quietly and
			// leaves the listener registered.
			if (remainTime > 0) {
				if (deviceInRouterList == null || deviceInRouterList.isEmpty()) {
					return;
				}

				for (int index = 0; index < deviceInRouterList.size(); index++) {
					DataDevice deviceInRouter = deviceInRouterList.get(index);
					if (deviceInRouter.getSN().equals(targetDevice.getSN())) {
						// For configure type 129, an entry with zero-length SL data is ignored and
						// the search keeps waiting; other types are accepted as soon as the serial
						// numbers match.
						if (deviceInRouter.getConfigureType() == 129) {
							LogUtils.i("Receive 0x81 udp response length:" + deviceInRouter.getSlDataLength());
							if (deviceInRouter.getSlDataLength() == 0) {
								LogUtils.i("SL SN data length is 0, return!");
								return;
							}

							LogUtils.i("SN data length is: " + deviceInRouter.getSlDataLength() + "  data:" + Util.bytesToHexString(deviceInRouter.getSlData()));
							timeoutHandler.removeMessages(1);
						}
						// Removing message 1 cancels the timeout that timeoutHandler would
						// otherwise turn into failure 4044.
						timeoutHandler.removeMessages(1);
						BroadcastManager.getInstance().unregisterListener(routerFindCallback);
						// Address, port, ID and SL data now come from the router-side broadcast
						// and replace what was learned on the device access point.
						targetDevice.setDeviceId(deviceInRouter.getDecDeviceId());
						targetDevice.setIP(deviceInRouter.getIP());
						targetDevice.setPort(deviceInRouter.getPort());
						targetDevice.setSlData(deviceInRouter.getSlData());
						targetDevice.setSlDataLength(deviceInRouter.getSlDataLength());
						LogUtils.i("ConfigureManager", "find device in router success");
						// With activation, runStep sends the bind request before reportProgress,
						// so this report already names ACTIVE_DEVICE; without it,
						// configureFinished makes this the final report, which then resets the
						// manager.
						if (isNeedActive) {
							step = BindDeviceStep.ACTIVE_DEVICE;
							runStep();
						} else {
							configureFinished = true;
						}
						reportProgress();
						return;
					}
				}


			} else {
				LogUtils.i("ConfigureManager", "find device in router broad time out");
				BroadcastManager.getInstance().unregisterListener(routerFindCallback);

				step = BindDeviceStep.FIND_DEVICE_IN_ROUTER;
				if (cancelled) {
					LogUtils.w("ConfigureManager", "task is cancelled,no need to retry");
					return;
				}
				if (retryCount < 5) {
					retryCount++;
					LogUtils.i("ConfigureManager", "retry :" + step + "  times:" + retryCount);
					runStep();

				} else {
					// A timeout that uses up the retries is reported as 4015.
					handleFailure(new MSmartError(4015));
				}

			}


		}

		@Override
		public void onError(MSmartError error) {
			BroadcastManager.getInstance().unregisterListener(routerFindCallback);
			LogUtils.e("ConfigureManager", "find device in router failed : " + error.toString());

			step = BindDeviceStep.FIND_DEVICE_IN_ROUTER;
			if (cancelled) {
				LogUtils.w("ConfigureManager", "task is cancelled,no need to retry");
				return;
			}
			if (retryCount < 5) {
				retryCount++;
				LogUtils.i("ConfigureManager", "retry :" + step + "  times:" + retryCount);
				runStep();

			} else {
				handleFailure(error);
			}

		}
	};

	/**
	 * 超时的Handler
	 */
	private Handler timeoutHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// The handler runs on the main looper, so the failure for message 1 reaches
			// handleFailure on the main thread, with code 4044.
			if (1 == msg.what) {
				LogUtils.w("等待UDP响应超时");
				timeoutHandler.removeMessages(1);
                MSmartError  mSmartError = new MSmartError(4044, "Device connect server timeout!");
				handleFailure(mSmartError);

			}
			return true;
		}
	});

	/**
	 * Checks the input, stores the credentials for the whole run and starts the chain at
	 * ENABLE_WIFI. callBack goes to Util.notNull first; a null router SSID, password or QR code
	 * reports 4014 to callBack and starts nothing. cancelled and the retry counters are not reset
	 * here; they rely on clearInfo from the previous reset.
	 */
	@Override
	public void startConfigure(String routerSSID, String routerPassword, String routerSecurity, String qrCode, String accessToken, RequestCallback<Bundle> callBack) {

		Util.notNull(callBack, "startConfigure callBack");
		if (routerPassword == null || routerSSID == null || qrCode == null) {
			LogUtils.e("ConfigureManager", "start configure failed : " + Code.getCodeMessage(4014));
			Util.callOnFailure(callBack, 4014);
			return;
		}
		this.routerSsid = routerSSID;
		this.routerPassword = routerPassword;
		this.routerSecurity = routerSecurity;
		this.qrCode = qrCode;
		// Both broadcast listeners filter on this SSID taken from the QR code.
		this.mideaApSsid = Util.getSSIDFromQRCode(qrCode);
		this.accessToken = accessToken;
		this.configureCallback = callBack;
		this.step = BindDeviceStep.ENABLE_WIFI;
		this.configureFinished = false;
		this.totalSteps = BindDeviceStep.values().length;
		if (!isNeedActive) {
			// ACTIVE_DEVICE is only entered when isNeedActive is set, so it is left out of the
			// total otherwise.
			this.totalSteps--;
		}
		runStep();

	}

	/**
	 * Cancels the run and tears down the shared singletons: the TCP link, both broadcast
	 * listeners, scanning and WifiConnectivityManager. Setting cancelled first makes callbacks
	 * still in flight stop instead of retrying. If a router SSID is known, the phone reconnects to
	 * it, and only then are the fields cleared and callback told; reportProgress passes null as
	 * callback.
	 */
	@Override
	public void reset(final RequestCallback<Void> callback) {


		LogUtils.i("ConfigureManager", "start reset");
		cancelled = true;
		TcpManager.getInstance().reset(null);
		BroadcastManager.getInstance().unregisterListener(baseInfoCallback);
		BroadcastManager.getInstance().unregisterListener(routerFindCallback);
		BroadcastManager.getInstance().stopScan();
		WifiConnectivityManager.getInstance().reset(null);
		// clearInfo runs only after the reconnect attempt ends, either way, so cancelled stays
		// true until then.
		if (routerSsid != null) {
			LogUtils.i("ConfigureManager", "start reconnect :" + routerSsid);
			WifiConnectivityManager.getInstance().connect(routerSsid, routerPassword, routerSecurity, false, new RequestCallback<Bundle>() {

				@Override
				public void onComplete(Bundle data) {
					String ssid = data.getString("ssid");
					LogUtils.i("ConfigureManager", "reconnect success : " + ssid);
					clearInfo();
					Util.callOnSuccess(callback, null);
				}

				@Override
				public void onError(MSmartError error) {
					LogUtils.i("ConfigureManager", "reconnect failed : " + error.toString());
					clearInfo();
					Util.callOnFailure(callback, error);
				}
			});

		} else {
			LogUtils.i("ConfigureManager", "reset success");
			clearInfo();
			Util.callOnSuccess(callback, null);
		}

	}

	/**
	 * Starts the asynchronous work for the current step and returns at once; each callback sets
	 * step and calls runStep again, so control moves through the steps by chained callbacks rather
	 * than a loop. Each step needs the fields it reads already set: the router fields throughout,
	 * targetDevice from WRITE_DEVICE_ID onward.
	 */
	final void runStep() {
		switch (step) {
			case ENABLE_WIFI:
				LogUtils.i("ConfigureManager", "start connect enable wifi");
				WifiConnectivityManager.getInstance().setWifiEnabled(true, new RequestCallback<Void>() {
					@Override
					public void onComplete(Void data) {
						reportProgress();
						step = BindDeviceStep.FIND_ROUTER_AP;
						runStep();
					}

					@Override
					public void onError(MSmartError error) {
						LogUtils.e("ConfigureManager", "enable wifi failed :" + error.toString());
						// A failure to enable Wi-Fi is not retried.
						handleFailure(error);
					}
				});
				break;
			case FIND_ROUTER_AP:
				LogUtils.i("ConfigureManager", "start find router ap，ssid = " + routerSsid);
				WifiConnectivityManager.getInstance().connect(routerSsid, routerPassword, routerSecurity,false, new RequestCallback<Bundle>() {

					@Override
					public void onComplete(Bundle data) {

						LogUtils.i("ConfigureManager", "connect router ap success : " + data.getString("ssid"));
						reportProgress();
						step = BindDeviceStep.CONNECT_MIDEA_AP;
						runStep();
					}

					@Override
					public void onError(MSmartError error) {

						LogUtils.e("ConfigureManager", "connect router ap failed :" + error.toString());
						// A missing location permission fails at once; every other error retries
						// this step on retryCount.
						if (error.getErrorCode() == Code.CODE_LOCATION_PERMISSION_NOT_OPEN) {
							handleFailure(error);
						} else {
							step = BindDeviceStep.FIND_ROUTER_AP;
							if (cancelled) {
								LogUtils.w("ConfigureManager", "task is cancelled,no need to retry");
								return;
							}
							if (retryCount < 5) {
								retryCount++;
								LogUtils.i("ConfigureManager", "retry :" + step + "  times:" + retryCount);
								runStep();
							} else {
								handleFailure(error);
							}
						}

					}
				});
				break;
			case CONNECT_MIDEA_AP:
				if (mideaApSsid != null) {
					LogUtils.i("ConfigureManager", "start connect midea ap:" + mideaApSsid);
				}
				// The access point from the QR code is joined with a fixed password literal and an
				// empty security string; a null SSID only skips the log line above.
				WifiConnectivityManager.getInstance().connect(mideaApSsid, "12345678", "", true, new RequestCallback<Bundle>() {

					@Override
					public void onComplete(Bundle data) {

						LogUtils.i("ConfigureManager", "connect midea ap success : " + data.getString("ssid"));
						reportProgress();
						step = BindDeviceStep.GET_BASE_INFORMATION;
						runStep();
					}

					@Override
					public void onError(MSmartError error) {

						LogUtils.e("ConfigureManager", "connect midea ap failed :" + error.toString());
						// Error 4017 goes back to ENABLE_WIFI up to five times in the whole run,
						// since apRestartCount is reset only by clearInfo; any other error fails
						// at once.
						if (error.getErrorCode() == 4017) {
							step = BindDeviceStep.ENABLE_WIFI;
							if (cancelled) {
								LogUtils.w("ConfigureManager", "task is cancelled,no need to retry");
								return;
							}
							if (apRestartCount < 5) {
								apRestartCount++;
								LogUtils.i("ConfigureManager", "retry :" + step + "  times:" + apRestartCount);
								runStep();
							} else {
								handleFailure(error);
							}
						} else {
							handleFailure(error);
						}

					}
				});
				break;

			case GET_BASE_INFORMATION:
			{
				LogUtils.i("ConfigureManager", "start get base information");
                // Scanning starts here and is stopped in reportProgress when the flow finishes
                // or in reset; FIND_DEVICE_IN_ROUTER relies on it still running.
                BroadcastManager.getInstance().startScan();
                // The listener is registered with Integer.MAX_VALUE as its period; the end of
                // listening reaches baseInfoCallback as remainTimes 0.
                BroadcastFilter filter = new BroadcastFilter();
                filter.addRules("SSID", mideaApSsid);
                BroadcastManager.getInstance().registerListenerByPeriod(Integer.MAX_VALUE, baseInfoCallback, filter);
			}
				break;
			case WRITE_DEVICE_ID:
				LogUtils.i("ConfigureManager", "start write deviceID:" + targetDevice.toString());
				// A device that still has the ID Util.getDeviceId returns for null arguments gets
				// a new ID computed from its SSID and serial number; any other ID is kept, and the
				// step is reported as done.
				if (targetDevice.getHexDeviceId().equals(Util.getDeviceId(null, null))) {
					DataBodyNetAssignDevIDRequest assignRequest = new DataBodyNetAssignDevIDRequest();
					assignRequest.mDeviceID = Util.getDeviceId(targetDevice.getSSID(), targetDevice.getSN());
					assignRequest.mDeviceSN = targetDevice.getSN();
					// The request is addressed to that default ID, which the device still holds;
					// the new ID travels only in the body.
					DataMessageAppliances assignMessage = new DataMessageAppliances(targetDevice.getType(), Util.getDeviceId(null, null), (byte) 0, (short) 0, (short) 67);
					assignMessage.mDataBody = assignRequest;
					TcpManager.getInstance().send(targetDevice.getIP(), targetDevice.getPort(), 5000, assignMessage, new RequestCallback<Bundle>() {

						@Override
						public void onComplete(Bundle data) {
							DataMessageAppliances response = (DataMessageAppliances) data.getSerializable(Code.BUNDLE_KEY_DATA);
							LogUtils.i("ConfigureManager", "write deviceID success : deviceID=" + response.mDeviceID + "\nresponse = " + response.toString());
							// The ID returned in the reply, not the one computed above, is stored.
							targetDevice.setDeviceId(response.mDeviceID);
							reportProgress();
							step = BindDeviceStep.GET_AO_INFORMATION;
							runStep();
						}

						@Override
						public void onError(MSmartError error) {
							LogUtils.e("ConfigureManager", "write deviceId failed : " + error.toString());
							// Every error goes back to GET_BASE_INFORMATION to find the device
							// again, and 4008 becomes 4010. writeIdRetryCount is used because that
							// step's success calls reportProgress, which clears retryCount, so
							// only a separate counter can stop this loop after five tries.
							if (error.getErrorCode() == 4008) {
								step = BindDeviceStep.GET_BASE_INFORMATION;
								error = new MSmartError(4010);
								if (cancelled) {
									LogUtils.w("ConfigureManager", "task is cancelled,no need to retry");
									return;
								}
								if (writeIdRetryCount < 5) {
									writeIdRetryCount++;
									LogUtils.i("ConfigureManager", "retry :" + step + "  times:" + writeIdRetryCount);
									runStep();
								} else {
									handleFailure(error);
								}
							} else {
								step = BindDeviceStep.GET_BASE_INFORMATION;
								if (cancelled) {
									LogUtils.w("ConfigureManager", "task is cancelled,no need to retry");
									return;
								}
								if (writeIdRetryCount < 5) {
									writeIdRetryCount++;
									LogUtils.i("ConfigureManager", "retry :" + step + "  times:" + writeIdRetryCount);
									runStep();
								} else {
									handleFailure(error);
								}
							}
						}
					});
				} else {
					LogUtils.i("ConfigureManager", "no need to write deviceId : " + targetDevice.getHexDeviceId());
					reportProgress();
					step = BindDeviceStep.GET_AO_INFORMATION;
					runStep();
				}

				break;
			case GET_AO_INFORMATION:
			{
				LogUtils.i("ConfigureManager", "start get a0 information");
				// The header uses targetDevice's current protocol version and sub-type, which this
				// step's reply then overwrites.
				DataMessageAppliances infoMessage = new DataMessageAppliances(targetDevice.getType(), targetDevice.getHexDeviceId(), targetDevice.getProtocolVersion(), targetDevice.getSubType(), (short) 32);
				infoMessage.mDataBody = new DataBodyDevGetInformationRequest();
				TcpManager.getInstance().send(targetDevice.getIP(), targetDevice.getPort(), 5000, infoMessage, new RequestCallback<Bundle>() {

					@Override
					public void onComplete(Bundle data) {
						DataMessageAppliances response = (DataMessageAppliances) data.getSerializable(Code.BUNDLE_KEY_DATA);
						LogUtils.i("ConfigureManager", "get a0 information success : response = " + response.toString());
						// A body of another type throws ClassCastException before targetDevice
						// changes, and the step is retried under error 4008.
						try {
							DataBodyDevGetInformationResponse body = (DataBodyDevGetInformationResponse) response.mDataBody;
							targetDevice.setSubType(body.mDeviceSubType);
							targetDevice.setProtocolVersion(response.mDeviceProtocol);
							reportProgress();
							step = BindDeviceStep.WRITE_WIFI_CONFIGURE;
							runStep();
						} catch (ClassCastException e) {
							LogUtils.e("ConfigureManager", "getA0Information failed : " + e.toString());
							step = BindDeviceStep.GET_AO_INFORMATION;
							MSmartError error = new MSmartError(4008);
							if (cancelled) {
								LogUtils.w("ConfigureManager", "task is cancelled,no need to retry");
								return;
							}
							if (retryCount < 5) {
								retryCount++;
								LogUtils.i("ConfigureManager", "retry :" + step + "  times:" + retryCount);
								runStep();
							} else {
								handleFailure(error);
							}
						}
					}

					@Override
					public void onError(MSmartError error) {

						LogUtils.e("ConfigureManager", "get a0 information failed : " + error.toString());
						// Error 4008 is not retried: sub-type and protocol version default to 0
						// and the flow continues to WRITE_WIFI_CONFIGURE.
						if (error.getErrorCode() == 4008) {
							LogUtils.i("ConfigureManager", "a0 has no response,set value by default(0)");
							targetDevice.setSubType((short) 0);
							targetDevice.setProtocolVersion((byte) 0);
							reportProgress();
							step = BindDeviceStep.WRITE_WIFI_CONFIGURE;
							runStep();
						} else {
							step = BindDeviceStep.GET_AO_INFORMATION;
							if (cancelled) {
								LogUtils.w("ConfigureManager", "task is cancelled,no need to retry");
								return;
							}
							if (retryCount < 5) {
								retryCount++;
								LogUtils.i("ConfigureManager", "retry :" + step + "  times:" + retryCount);
								runStep();
							} else {
								handleFailure(error);
							}
						}
					}
				});
			}
				break;
			case WRITE_WIFI_CONFIGURE:
			{
				LogUtils.i("ConfigureManager", "start write wifi configure");

				DataMessageAppliances wifiMessage = new DataMessageAppliances(targetDevice.getType(), targetDevice.getHexDeviceId(), targetDevice.getProtocolVersion(), targetDevice.getSubType(), (short) 104);
				DataBodyNetConfigWifiRequest wifiRequest = new DataBodyNetConfigWifiRequest();
				// encryptMode is the ordinal of the WifiSecurityType found for routerSecurity, so
				// reordering that enum changes the byte sent.
				wifiRequest.encryptMode = (byte) WifiSecurityType.getScanResultSecurity(routerSecurity).ordinal();
				// Lengths are getBytes byte counts in the default charset, narrowed to one byte: a
				// 10-character ASCII SSID gives 10, while a length of 200 becomes (byte) -56.
				wifiRequest.ssidLenght = (byte) routerSsid.getBytes().length;
				wifiRequest.ssidContent = routerSsid;
				wifiRequest.passwordLenght = (byte) routerPassword.getBytes().length;
				wifiRequest.passwordContent = routerPassword;
				wifiMessage.mDataBody = wifiRequest;
				TcpManager.getInstance().send(targetDevice.getIP(), targetDevice.getPort(), 5000, wifiMessage, new RequestCallback<Bundle>() {
					@Override
					public void onComplete(Bundle data) {
						DataMessageAppliances response = (DataMessageAppliances) data.getSerializable(Code.BUNDLE_KEY_DATA);
						LogUtils.i("ConfigureManager", "write wifi configure complete : response = " + response.toString());
						DataBodyNetConfigWifiResponse dataBodyNetConfigWifiResponse = (DataBodyNetConfigWifiResponse) response.mDataBody;
						// Only result 0 is success; any other result fails with 4012 without
						// retry.
						if (dataBodyNetConfigWifiResponse.result == 0) {
							LogUtils.i("ConfigureManager", "write wifi configure success");
							reportProgress();
							step = BindDeviceStep.SWIFT_AP_TO_STA;
							runStep();
						} else {
							LogUtils.e("ConfigureManager", "write wifi configure failed : result = " + dataBodyNetConfigWifiResponse.result);
							handleFailure(new MSmartError(4012));
						}

					}

					@Override
					public void onError(MSmartError error) {
						LogUtils.e("ConfigureManager", "write wifi configure failed ：" + error.toString());
						// 4008 becomes 4011 if the retries run out; both branches retry this step
						// with the same stored credentials.
						if (error.getErrorCode() == 4008) {
							step = BindDeviceStep.WRITE_WIFI_CONFIGURE;
							error = new MSmartError(4011);
							if (cancelled) {
								LogUtils.w("ConfigureManager", "task is cancelled,no need to retry");
								return;
							}
							if (retryCount < 5) {
								retryCount++;

								LogUtils.i("ConfigureManager", "retry :" + step + "  times:" + retryCount);
								runStep();
							} else {
								handleFailure(error);
							}
						} else {
							step = BindDeviceStep.WRITE_WIFI_CONFIGURE;
							if (cancelled) {
								LogUtils.w("ConfigureManager", "task is cancelled,no need to retry");
								return;
							}
							if (retryCount < 5) {
								retryCount++;
								LogUtils.i("ConfigureManager", "retry :" + step + "  times:" + retryCount);
								runStep();
							} else {
								handleFailure(error);
							}
						}

					}
				});
			}
				break;

			case SWIFT_AP_TO_STA:
			{
				LogUtils.i("ConfigureManager", "start swift ap to sta");
				DataMessageAppliances switchMessage = new DataMessageAppliances(targetDevice.getType(), targetDevice.getHexDeviceId(), targetDevice.getProtocolVersion(), targetDevice.getSubType(), (short) 129);
				DataBodyNetSwitchWifiModeRequest switchRequest = new DataBodyNetSwitchWifiModeRequest();
				// onComplete checks the reply for this same mode value.
				switchRequest.mode = 2;
				switchMessage.mDataBody = switchRequest;
				TcpManager.getInstance().send(targetDevice.getIP(), targetDevice.getPort(), 5000, switchMessage, new RequestCallback<Bundle>() {
					@Override
					public void onComplete(Bundle data) {
						DataMessageAppliances response = (DataMessageAppliances) data.getSerializable(Code.BUNDLE_KEY_DATA);
						LogUtils.i("ConfigureManager", "swift ap to sta complete : response = " + response.toString());
						DataBodyNetSwitchWifiModeResponse body = (DataBodyNetSwitchWifiModeResponse) response.mDataBody;
						if (body.mode == 2) {
							LogUtils.i("ConfigureManager", "swift ap to sta success");
							reportProgress();
							// The TCP link to the device is reset after success and before the
							// phone switches to the router network.
							TcpManager.getInstance().reset(null);
							step = BindDeviceStep.CONNECT_ROUTER_AP;
							runStep();
						} else {
							LogUtils.e("ConfigureManager", "write wifi configure failed : mode = " + body.mode);
							handleFailure(new MSmartError(4013));
						}

					}

					@Override
					public void onError(MSmartError error) {
						LogUtils.e("ConfigureManager", "swift ap to sta failed");
						if (error.getErrorCode() == 4008) {
							step = BindDeviceStep.SWIFT_AP_TO_STA;
							error = new MSmartError(4013);
							if (cancelled) {
								LogUtils.w("ConfigureManager", "task is cancelled,no need to retry");
								return;
							}
							if (retryCount < 5) {
								retryCount++;
								LogUtils.i("ConfigureManager", "retry :" + step + "  times:" + retryCount);
								runStep();
							} else {
								handleFailure(error);
							}
						} else {
							step = BindDeviceStep.SWIFT_AP_TO_STA;
							if (cancelled) {
								LogUtils.w("ConfigureManager", "task is cancelled,no need to retry");
								return;
							}
							if (retryCount < 5) {
								retryCount++;
								LogUtils.i("ConfigureManager", "retry :" + step + "  times:" + retryCount);
								runStep();
							} else {
								handleFailure(error);
							}
						}

					}
				});
			}
			break;
			case CONNECT_ROUTER_AP:
				LogUtils.i("ConfigureManager", "start connect router ap");
				WifiConnectivityManager.getInstance().connect(routerSsid, routerPassword, routerSecurity, true, new RequestCallback<Bundle>() {

					@Override
					public void onComplete(Bundle data) {

						LogUtils.i("ConfigureManager", "connect router ap success : " + data.getString("ssid"));
						reportProgress();
						step = BindDeviceStep.FIND_DEVICE_IN_ROUTER;
						runStep();
					}

					@Override
					public void onError(MSmartError error) {
						LogUtils.e("ConfigureManager", "connect router ap failed :" + error.toString());
						// 4017 here restarts from ENABLE_WIFI counted on retryCount, unlike the
						// device access point connect, which counts on apRestartCount.
						if (error.getErrorCode() == 4017) {
							step = BindDeviceStep.ENABLE_WIFI;
							if (cancelled) {
								LogUtils.w("ConfigureManager", "task is cancelled,no need to retry");
								return;
							}
							if (retryCount < 5) {
								retryCount++;
								LogUtils.i("ConfigureManager", "retry :" + step + "  times:" + retryCount);
								runStep();
							} else {
								handleFailure(error);
							}
						} else {
							step = BindDeviceStep.CONNECT_ROUTER_AP;
							if (cancelled) {
								LogUtils.w("ConfigureManager", "task is cancelled,no need to retry");
								return;
							}
							if (retryCount < 5) {
								retryCount++;
								LogUtils.i("ConfigureManager", "retry :" + step + "  times:" + retryCount);
								runStep();
							} else {
								handleFailure(error);
							}
						}

					}
				});
				break;

			case FIND_DEVICE_IN_ROUTER:
			{
				LogUtils.i("ConfigureManager", "start find device in router");
				BroadcastFilter filter = new BroadcastFilter();
				filter.addRules("SSID", mideaApSsid);
				// Registers routerFindCallback with the same SSID filter used on the device access
				// point; the device is then matched by serial number inside the callback.
				BroadcastManager.getInstance().registerListenerByPeriod(Integer.MAX_VALUE, routerFindCallback, filter);
			}
				break;

			case ACTIVE_DEVICE:
				// Entered only from routerFindCallback when isNeedActive is set; otherwise this
				// check makes the step do nothing.
				if (isNeedActive) {
					LogUtils.i("ConfigureManager", "start active device");
					// The serial number sent to the server comes from the QR code, while
					// targetDevice supplies the rest of the request.
					String sn = Util.getSNFromQRCode(qrCode);
					String apiMethod = Urls.command_third_open_device_bind;
					AsyncClient.post(apiMethod, new ServerRequest().thirdDeviceBind(accessToken, sn, targetDevice), new BaseJsonHttpResponseHandler<ThirdDeviceBindResult>(new TypeToken<BaseResult<ThirdDeviceBindResult>>() {
					}.getType()) {

						@Override
						public void onSuccess(String rawJsonResponse, BaseResult<ThirdDeviceBindResult> response) {
							// configureFinished is set before reportProgress, so that report is
							// the final one and carries bindResult.
							bindResult = response.getResult();
							targetDevice.setDeviceId(response.getResult().getVirtualId());
							configureFinished = true;
							reportProgress();
						}

						@Override
						public void onFailure(MSmartError error) {
							LogUtils.e("ConfigureManager", "active device failed : " + error.toString());
							// Bind failures are not retried.
							handleFailure(error);
						}
					});
				}
				break;
		}
	}

	/**
	 * Called after each successful step: it clears retryCount and sends the caller totalStep, a
	 * 1-based currentStep, the step name and isFinished. When configureFinished is true it also
	 * stops scanning, adds the bind result and SL data or the serial number, and then calls
	 * reset(null).
	 */
	final void reportProgress() {
		retryCount = 0;
		if (configureCallback != null) {
			Bundle resultData = new Bundle();
			resultData.putInt("totalStep", totalSteps);
			// For example, a step with ordinal 3 reports currentStep 4.
			resultData.putInt("currentStep", step.ordinal() + 1);
			resultData.putString("currentStepDescription", step.toString());
			resultData.putBoolean("isFinished", configureFinished);
			if (configureFinished) {
                BroadcastManager.getInstance().stopScan();
				if (isNeedActive) {
					resultData.putSerializable("device", bindResult);
					resultData.putByteArray("sl_udp_data", targetDevice.getSlData());
				} else {
					resultData.putString("deviceSN", targetDevice.getSN());
				}

			}
			configureCallback.onComplete(resultData);

		}
		// reset runs after the callback because the bundle reads targetDevice, which clearInfo
		// sets to null.
		if (configureFinished) {
			reset(null);
		}

	}

	/**
	 * Resets the manager first and reports error to configureCallback only when the reset ends,
	 * whatever its outcome, so the reset's own error is dropped. The two branches differ only in
	 * logging. configureCallback is still set at that point because clearInfo leaves it.
	 */
	final void handleFailure(final MSmartError error) {
		if (routerSsid == null) {
			reset(new RequestCallback<Void>() {
				@Override
				public void onComplete(Void data) {
					Util.callOnFailure(configureCallback, error);
				}

				@Override
				public void onError(MSmartError resetError) {
					Util.callOnFailure(configureCallback, error);
				}
			});
		} else {
			LogUtils.e("ConfigureManager", "call on failure : " + error.toString() + "   start reconnect router ap : " + routerSsid);
			reset(new RequestCallback<Void>() {
						@Override
						public void onComplete(Void data) {
							Util.callOnFailure(configureCallback, error);
						}

						@Override
						public void onError(MSmartError resetError) {
							Util.callOnFailure(configureCallback, error);
						}


					}
			);


		}

	}


	/**
	 * Clears the run state, including every retry counter and cancelled, so the next
	 * startConfigure starts fresh; configureCallback, qrCode, accessToken, bindResult, step and
	 * totalSteps are left as they are.
	 */
	private void clearInfo() {
		mideaApSsid = null;
		routerSsid = null;
		routerPassword = null;
		routerSecurity = null;
		retryCount = 0;
		apRestartCount = 0;
		writeIdRetryCount = 0;
		targetDevice = null;
		configureFinished = false;
		cancelled = false;
		LogUtils.d("ConfigureManager", "clean info");
	}

}
