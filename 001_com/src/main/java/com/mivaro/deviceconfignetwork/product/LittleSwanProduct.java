/*
 * Starts a device search through DeviceSearcher with the Wi-Fi credentials and forwards its
 * results to the handler. A found device posts message 1004 with its DeviceInfo, a null device
 * posts 1001, and an error stops the searcher and posts 1001. Stop, timeout and the error path all
 * end an active search and drop the searcher, so the next start builds a new one.
 */
package com.mivaro.deviceconfignetwork.product;

import com.branoro.airkiss.sdk.DeviceInfo;
import com.branoro.airkiss.sdk.DeviceSearcher;
import com.branoro.airkiss.sdk.IDeviceListener;
import com.branoro.airkiss.sdk.MDAirkissException;
import com.mivaro.smarthome.utils.LogX;

/***************************************************************************
 * 小天鹅配网
 *
 * @Summary 封装的小天鹅配网
 *
 ******************************************************************************/
@SuppressWarnings("rawtypes")
public class LittleSwanProduct extends BaseDeviceConfigProduct {

	//小天鹅配网用的sdk
	private DeviceSearcher mLittleSwanDeviceSearcher;

	// 小天鹅搜索回调
	private IDeviceListener mLittleSwanDeviceCallback = new IDeviceListener() {
		@Override
		public void onDeviceFound(DeviceInfo deviceInfo) {
			LogX.i("deviceInfo", "deviceInfo:" + deviceInfo);
			if (deviceInfo != null) {
				handler.obtainMessage(1004, deviceInfo).sendToTarget();
			} else {
				handler.obtainMessage(1001).sendToTarget();
			}
		}
		@Override
		public void onErrorOccurred(MDAirkissException e) {
			stopLittleSwanDeviceSearcher();
			handler.obtainMessage(1001).sendToTarget();
		}
	};

	//调用小天鹅sdk进行配网
    private void startLittleSwanDeviceSearcher(String ssid, String password){
		try {
			// There are three cases. With no searcher, one is created and started. A searcher that
			// is still searching is stopped and replaced. An idle searcher is started again with
			// the new credentials.
			if (mLittleSwanDeviceSearcher == null) {
				mLittleSwanDeviceSearcher = new DeviceSearcher(context, mLittleSwanDeviceCallback);
				mLittleSwanDeviceSearcher.startSearching(ssid, password);
			} else if (mLittleSwanDeviceSearcher.isSearching()) {
				mLittleSwanDeviceSearcher.stopSearching();
				mLittleSwanDeviceSearcher = null;
				mLittleSwanDeviceSearcher = new DeviceSearcher(context, mLittleSwanDeviceCallback);
				mLittleSwanDeviceSearcher.startSearching(ssid, password);
			} else {
				mLittleSwanDeviceSearcher.startSearching(ssid, password);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	private void stopLittleSwanDeviceSearcher(){
		if (mLittleSwanDeviceSearcher != null) {
			// Only an active search is stopped; the reference is dropped either way.
			if(mLittleSwanDeviceSearcher.isSearching()){
				mLittleSwanDeviceSearcher.stopSearching();
			}
			mLittleSwanDeviceSearcher = null;
		}
	}


	
	@Override
	public void configTimeOut() {
		stopLittleSwanDeviceSearcher();
	}
	
	@Override
	public void startConfig(String ssid, String password) {
		startLittleSwanDeviceSearcher(ssid, password);
		
	}

	@Override
	public void stopConfig() {
		stopLittleSwanDeviceSearcher();
	}
}
