/*
 * Drives LSWifiConfig, a native library loaded when the class is initialized. startConfig passes
 * the credentials to the shared instance and installs a delegate that maps result codes to handler
 * messages: 1017 for TimeOut, 1016 for Success and 1018 for Error. Stopping, whether by timeout or
 * on request, only calls stopConfig and posts nothing.
 */
package com.mivaro.deviceconfignetwork.product;

import android.os.Handler;
import android.os.Message;

import com.calrovia.wificonfig.LSWifiConfig;
import com.calrovia.wificonfig.LSWifiConfigCode;
import com.calrovia.wificonfig.LSWifiConfigDelegate;

/***************************************************************************
 * LSWifiConfig配网
 *
 * @Summary 封装的LSWifiConfig配网
 *
 ******************************************************************************/
@SuppressWarnings("rawtypes")
public class LSlinkProduct extends BaseDeviceConfigProduct {

	private final static String TAG = "LSlinkProduct";

	static {
		// If the library cannot be loaded, this throws UnsatisfiedLinkError and the class cannot
		// be initialized.
		System.loadLibrary("LSWifiConfig");
	}
	private LSWifiConfig mLSWifiConfig;
	/**
	 * 通用发送消息
	 */
	private void sendMessage(int code){
		// Copies handler into a local so the null check and the send use the same reference.
		Handler handler = this.handler;
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = code;
			msg.sendToTarget();
		}
	}
	
	//LS
	private void startLSWiFiConfig(String ssid2,String PassWord2){

		if (mLSWifiConfig == null) {
			mLSWifiConfig = LSWifiConfig.shared();
		}
		// Configuration starts before the delegate is installed on the shared instance.
		mLSWifiConfig.startConfig(ssid2, PassWord2);
		mLSWifiConfig.setDelegate(new LSWifiConfigDelegate() {
			@Override
			public void wifiConfigCallBack(LSWifiConfig obj, LSWifiConfigCode lsWifiConfigCode) {
				String msg = "lsWifiConfigCode:" + lsWifiConfigCode;
				switch (lsWifiConfigCode) {
					case TimeOut:

						sendMessage(1017);
						break;
					case Success:
						sendMessage(1016);
						break;
					case Error:
						sendMessage(1018);
						break;
					// Other codes post nothing.
					default:
						break;
				}
			}
		});

	}

	
	@Override
	public void configTimeOut() {
		// 停止配网
		if (mLSWifiConfig != null) {
			mLSWifiConfig.stopConfig();
		}
	}
	
	@Override
	public void startConfig(String ssid, String password) {
		startLSWiFiConfig(ssid, password);
	}

	@Override
	public void stopConfig() {
		if (mLSWifiConfig != null) {
			mLSWifiConfig.stopConfig();
		}
	}
}
