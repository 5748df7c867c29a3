/*
 * Runs a smart-connection network setup through the native manager and reports the outcome to a
 * callback. startConfig registers for NS events and arms a 40-second timeout. onNetConfig cancels
 * that timeout and reports status 0 with the uid, while the timeout reports status 2 with an empty
 * uid.
 */
package cc.miterio.wioi.sdk;

import android.os.Handler;
import android.os.Message;

import cc.miterio.wioi.sdk.IoTManager7681.IoTManagerNative7681;

public class DeviceNetConfig implements ICmdListener.NSListener {

	/**
	 * Static, so results from any instance go to the callback of the most recently constructed
	 * one; ownConfig lets stopConfig clear it only while it is still this instance's.
	 */
	private static onDeviceNetConfig deviceNetConfig;
	private onDeviceNetConfig ownConfig;
	private static int netConfigTimeout = 1;
	private static int netConfigTime = 40000;
	private IoTManagerNative7681 IoTManager;
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == netConfigTimeout) {
				if (deviceNetConfig != null) {
					deviceNetConfig.deviceNetConfig(2, "");
				}
			}
		}
	};
	
	public DeviceNetConfig(onDeviceNetConfig config){
		deviceNetConfig = config;
		ownConfig = config;
		IoTManager = new IoTManagerNative7681();
		IoTManager.InitSmartConnection();
	}

	public void startConfig(String ssid,String pwd,String uid,byte mode) {
		// Removing before adding keeps a repeated start from registering this listener twice.
		CmdListenerManage.getInstance().removeNsListener(this);
		CmdListenerManage.getInstance().addNsListener(this);
		if (IoTManager != null) {
			IoTManager.StartSmartConnection(ssid, pwd, uid, mode);
			mHandler.removeMessages(netConfigTimeout);
			mHandler.sendEmptyMessageDelayed(netConfigTimeout, netConfigTime);
		}
	}

	public void stopConfig(){
		mHandler.removeMessages(netConfigTimeout);
		CmdListenerManage.getInstance().removeNsListener(this);
		if(IoTManager != null){
			IoTManager.StopSmartConnection();
		}
		if (deviceNetConfig == ownConfig) {
			deviceNetConfig = null;
		}
	}
	
	@Override
	public void onNetConfig(String uid) {
		mHandler.removeMessages(netConfigTimeout);
		if(deviceNetConfig != null){
			deviceNetConfig.deviceNetConfig(0, uid);
		}
	}
	
	public interface onDeviceNetConfig{
		public void deviceNetConfig(int status,String uid);
	}
}
