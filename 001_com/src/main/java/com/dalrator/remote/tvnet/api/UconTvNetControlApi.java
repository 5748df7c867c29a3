/*
 * Static facade over one shared TvnetControl instance for finding TVs and sending key presses to
 * them. init must run first: before it, and again after distroy clears the instance, every other
 * method quietly does nothing. Repeated init calls keep the existing instance, which is built with
 * the application context rather than the context passed in.
 */
package com.dalrator.remote.tvnet.api;

import android.content.Context;

import com.qq.beamzhang.jni.TvnetControl;

import java.util.Locale;

public class UconTvNetControlApi{
	
	private static TvnetControl mClientHelper;

	public static void init(Context context){
		if(mClientHelper == null){
			LogUtil.d( "init");
			mClientHelper = new TvnetControl();
			mClientHelper.init(context.getApplicationContext());
			LogUtil.d( "init end");
		}
	}
	public static void distroy(){
		if(mClientHelper != null){
			LogUtil.d( "distroy");
			mClientHelper.destroy();
			mClientHelper = null;
			LogUtil.d( "distroy end");
		}
	}
	public static void findTV(){
		if(mClientHelper != null){
			LogUtil.d( "findTV");
			mClientHelper.findTV();
			LogUtil.d( "findTV end");
		}
	}
	
	public static void sendKey(int keyCode){
		if (mClientHelper != null) {
			LogUtil.d("send key " + keyCode);
			// Locale.ROOT keeps the number in ASCII digits whatever the device locale; key 24
			// becomes {"Key":24}, sent as default-charset bytes.
			String keyInfo = String.format(Locale.ROOT, "{\"Key\":%d}", keyCode);
			mClientHelper.sendKey(keyInfo.getBytes());
		}
	}

	public static void sendKey(String ip, int keyCode) {
        if (mClientHelper != null) {
			LogUtil.d("send key " + keyCode);
			String keyInfo = String.format(Locale.ROOT, "{\"Key\":%d}", keyCode);
			mClientHelper.sendKeyToIp(ip, keyInfo.getBytes());
			LogUtil.d("sendKey end");
		}
    }

	public static void addDeviceChangeListener(IDeviceManager.DeviceChangeListener listener){
		if (mClientHelper != null) {
			mClientHelper.addOnDeviceChageListener(listener);
		}
	}

	public static void removeDeviceChangeListener(IDeviceManager.DeviceChangeListener listener){
		if (mClientHelper != null) {
			mClientHelper.removeDeviceChageListener(listener);
		}
	}
	
}
