/*
 * Validates provisioning parameters, checks that the phone is on Wi-Fi and has the target router
 * saved, then hands the job to SuningBestLinkLogic, which runs it on a background thread. Results
 * reach the app only as broadcasts limited to the caller's package: success with the module's MAC,
 * IP and version, an error with a numeric code, or log text. Start must run before the send
 * methods, because they use the Context it stores. Both result senders call Stop, so provisioning
 * ends once a result is reported.
 */
package com.android.xinlianfeng.control;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;

import com.android.xinlianfeng.bestlink.BestLink;
import com.android.xinlianfeng.wifis.XinLianFengWifiManager;

import java.io.IOException;

/**
 * BestLink 配网控制类
 * */
public class SuningBestLinkConfig{	
	
	/**
	 * These are the broadcast actions and extra keys receivers listen for; the error code extra
	 * carries the int code as a string.
	 */
	public static final String SUNING_BESTLINK_RESULT_MESSAGE_SUCCESS = "su_beselink_success";
	public static final String SUNING_BESTLINK_RESULT_MESSAGE_MAC = "su_beselink_mac";
	public static final String SUNING_BESTLINK_RESULT_MESSAGE_IP = "su_beselink_ip";
	public static final String SUNING_BESTLINK_RESULT_MESSAGE_ERROR = "su_beselink_error";
	public static final String SUNING_BESTLINK_RESULT_MESSAGE_ERROR_CODE = "su_beselink_error_code";
	public static final String LOG_TEXT_EXTRA="logText";
	public static final String PROCESS_LOG_MESSAGE="processLog";
	public static final String SUNING_BESTLINK_RESULT_MESSAGE_VERSION = "su_beselink_model_version";
	private static Context mContext;
	private static WifiConfiguration wifiConfig;
	private static final String LOG_TAG="bestlink";
	/**
	 * This is how many milliseconds the background thread keeps polling after broadcasting
	 * credentials before it reports error code 0.
	 */
	public static final long OVER_TIME=40000;//timeout period
	/**
	 * The background thread calls this with -1 on cancellation or start failures, 2 when more than
	 * one new device answers, and 0 on timeout. It stops provisioning before broadcasting, and it
	 * needs mContext set by Start.
	 */
	public static void SendErrorMessage(int ErrorCode){
		String logmessage="Bestlink Error:"+String.valueOf(ErrorCode);
		
		Stop();
		
		Intent errorintent = new Intent(SUNING_BESTLINK_RESULT_MESSAGE_ERROR);
		errorintent.putExtra(SUNING_BESTLINK_RESULT_MESSAGE_ERROR_CODE, String.valueOf(ErrorCode));
		errorintent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(errorintent);
	}
	
	public static void SendSuccessMessage(String moddulemac,String moduleip,String moduleversion){
		
		String logTest = "Bestlink Success.mac:"+moddulemac+";ip:"+moduleip+";version:"+moduleversion;
		
		Stop();
		
		Intent successintent = new Intent(SUNING_BESTLINK_RESULT_MESSAGE_SUCCESS);		
		// The MAC is lowercased, so receivers get lowercase whatever the module reported.
		successintent.putExtra(SUNING_BESTLINK_RESULT_MESSAGE_MAC, moddulemac.toLowerCase());
		successintent.putExtra(SUNING_BESTLINK_RESULT_MESSAGE_IP, moduleip);
		successintent.putExtra(SUNING_BESTLINK_RESULT_MESSAGE_VERSION, moduleversion);
		successintent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(successintent);

	}
	
	public static  void SendLog(String Message){
		String logTest = "Bestlink "+"Log:"+Message;
		
		// This checks mContext because Start logs validation failures before it stores the
		// context; on a first call those messages are not broadcast.
		if(mContext!=null){
			Intent logIntent=new Intent(PROCESS_LOG_MESSAGE);
			logIntent.putExtra(LOG_TEXT_EXTRA, Message);
			logIntent.setPackage(mContext.getPackageName());
			mContext.sendBroadcast(logIntent);
		}
	}
	
	/**
	 * Returns -1 with a log broadcast on the first failed check, or 0 once the background job
	 * starts. A 0 does not mean the module was configured; that outcome arrives later as a
	 * broadcast. For example, a 16-character model type with password "12345" fails the length
	 * check below and returns -1.
	 */
	public static int Start(Context context,String sa_model_type, String ap_ssid,String ap_passwrd, String server_address, int server_port){
		if(context==null||sa_model_type == null || ap_ssid == null || ap_passwrd == null || server_address == null){
			String logTest = "参数为空。";
			SendLog(logTest);
			return -1;
		}else if (sa_model_type.length() == 0 || ap_ssid.length() == 0 || server_address.length() == 0 || ap_passwrd.length() == 0){
			String logTest = "参数为空。";
			SendLog(logTest);
			return -1;
		}
		if(sa_model_type.length() != 16){
			String logTest = "家电型号长度必须等于16。";
			SendLog(logTest);
			return -1;
		}
		
		if (ap_ssid.length() > 24 || ap_passwrd.length() > 24){
			String logTest = "路由器SSID和密码长度不能大于24。";
			SendLog(logTest);
			return -1;
		}
		if (ap_passwrd.length() < 6){
			String logTest = "路由器密码不能小于6个字符。";
			SendLog(logTest);
			return -1;
		}
		mContext = context;
		
		XinLianFengWifiManager wifimanager = XinLianFengWifiManager.instance(mContext);
		// A return value of 2 from isWifiConnected is what this code treats as not connected.
		if (2 == wifimanager.isWifiConnected()){
			String logTest = "WIFI没有连接。";
			SendLog(logTest);
			return -1;
		}
		
		// Only routers already saved on this phone are accepted.
		wifiConfig = wifimanager.getWifiConfig(ap_ssid);
		if (wifiConfig == null){
			String logTest = "该手机没有连接过该路由器。";
			SendLog(logTest);
			return -1;
		}

		SuningBestLinkLogic.getInstance(mContext).configMoudle(sa_model_type, ap_ssid, ap_passwrd, server_address, server_port);
				
				return 0;
	}
	
	/**
	 * When a result sender on the background thread calls this, Close interrupts that same thread.
	 */
	public static void Stop(){
		
		BestLink.stopbestLinkConfig();
		try {
			SuningBestLinkLogic.getInstance(mContext).StopUDPServer();
			SuningBestLinkLogic.getInstance(mContext).Close();		
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
/**
 * This runs the same checks and flow as the six-argument Start, but passes a fixed server address
 * and port to configMoudle.
 */
public static int Start( Context context, String sa_model_type, String ap_ssid,String ap_passwrd){
	if(context==null ||sa_model_type == null || ap_ssid == null || ap_passwrd == null){
		String logTest = "参数为空。";
		SendLog(logTest);
		return -1;
	}else if (sa_model_type.length() == 0 || ap_ssid.length() == 0 || ap_passwrd.length() == 0){
		String logTest = "参数为空。";
		SendLog(logTest);
		return -1;
	}
	
	if(sa_model_type.length() != 16){
		String logTest = "家电型号长度必须等于16。";
		SendLog(logTest);
		return -1;
	}
	
	if (ap_ssid.length() > 24 || ap_passwrd.length() > 24){
		String logTest = "路由器SSID和密码长度不能大于24。";
		SendLog(logTest);
		return -1;
	}
	
	if (ap_passwrd.length() < 6){
		String logTest = "路由器密码不能小于6个字符。";
		SendLog(logTest);
		return -1;
	}
	
	mContext = context;
	
	XinLianFengWifiManager wifimanager = XinLianFengWifiManager.instance(mContext);
	if (2 == wifimanager.isWifiConnected()){
		String logTest = "WIFI没有连接。";
		SendLog(logTest);
		return -1;
	}
	
	wifiConfig = wifimanager.getWifiConfig(ap_ssid);
	if (wifiConfig == null){
		String logTest = "该手机没有连接过该路由器。";
		SendLog(logTest);
		return -1;
	}
	
	SuningBestLinkLogic.getInstance(mContext).configMoudle(sa_model_type, ap_ssid, ap_passwrd, "cdn.main.homeserver.example", 5820);
	
			return 0;
}
}
