/*
 * Runs one network-configuration attempt through CaldeRioSDK and reports the result to the shared
 * handler. callHongyanSdk builds a new SDK instance with a 60-second timeout and a zero-padded
 * user name, then starts sending. The callback turns the SDK outcome into message 1000 with a
 * CommonConfigRespSuccessBean, or into 1001. isConnecting is set by a start and cleared by each
 * callback branch and by cancel, so configTimeOut and stopConfig leave the object ready for the
 * next start.
 */
package com.mivaro.deviceconfignetwork.product;

import android.text.TextUtils;

import com.calderio.android.CaldeRioSDK;
import com.calderio.android.OnDeviceConfigure;
import com.mivaro.deviceconfignetwork.bean.CommonConfigRespSuccessBean;
import com.mivaro.smarthome.manager.SnSdkManager;

/***************************************************************************
 * 标准的EasyLink一代配网
 *
 * @Summary 封装标准的EasyLink一代配网功能
 *
 ******************************************************************************/
@SuppressWarnings("rawtypes")
public class CalderioLampHyProduct extends BaseDeviceConfigProduct {

	/**
	 * Wraps the CaldeRioSDK configure run; results go to handler as 1000 (success, with bean) or
	 * 1001 (failure).
	 */
	private final static String TAG = "CalderioLampHyProduct";
	
	//宏业配网用的sdk
	private CaldeRioSDK mHongYanSdk = null;
	// 用户名补零用
	private static final String prefix = "000000000000";
	private String mHongYanUserName;
	
	private boolean isConnecting = false;

	// 回调监听
	private OnDeviceConfigure callback = new OnDeviceConfigure() {
		@Override
		public void onException(Exception ex) {
			isConnecting = false;
			handler.obtainMessage(1001).sendToTarget();
		}

		@Override
		public void onSuccess(String mac) {
			// A null or empty MAC is reported as failure 1001, the same as an exception.
			if (TextUtils.isEmpty(mac)) {
				handler.obtainMessage(1001).sendToTarget();
				isConnecting = false;
			} else {
				isConnecting = false;
				//成功
				CommonConfigRespSuccessBean respSuccessBean = new CommonConfigRespSuccessBean();
				respSuccessBean.setMac(mac);
				respSuccessBean.setUuid("");
				respSuccessBean.setModel(modelId);
				handler.obtainMessage(1000, respSuccessBean).sendToTarget();
			}

		}
	};

	//调用宏业sdk进行配网
	private void callHongyanSdk(String ssid, String password){
		// A call while a run is active starts nothing; it only clears the flag, so the next call
		// starts a fresh run.
		if (!isConnecting) {
			isConnecting = true;
			// The previous SDK instance is halted before it is replaced by the new one.
			if(mHongYanSdk != null){
				mHongYanSdk.stopConfigure();
			}
			mHongYanSdk = new CaldeRioSDK();
			mHongYanSdk.setTimeOut(60 * 1000);
			mHongYanUserName = SnSdkManager.getInstance().getUserBean().userId;
			// Pads userId with zeros to 12 characters after the fixed literal prefix. For example,
			// userId "12345" gives nameLength 7, so seven zeros come before "12345". An id longer
			// than 12 characters makes nameLength negative, and substring throws.
			int nameLength = 12-mHongYanUserName.length();
			String mNeedAddZero = prefix.substring(0,nameLength);
			mHongYanUserName = "SUNING"+mNeedAddZero+mHongYanUserName;
			mHongYanSdk.sendPacketData(ssid, password, mHongYanUserName, context, callback);
		} else {
			isConnecting = false;
		}
    }
	
	//取消宏业配网
	private void cancelHongyanSdk(){
		if(mHongYanSdk != null){
			mHongYanSdk.stopConfigure();
			mHongYanSdk = null;
		}
		isConnecting = false;
	}
	
	
	@Override
	public void configTimeOut() {
		cancelHongyanSdk();
	}
	
	@Override
	public void startConfig(String ssid, String password) {
		callHongyanSdk(ssid, password);
	}

	@Override
	public void stopConfig() {
		cancelHongyanSdk();
	}
}
