/*
 * Collects a diagnostic snapshot of the app, the phone and the paired device into the shared
 * SmartPregnancyApplication.mPrintLogBean, then writes it to the log and uploads it as JSON.
 * recordCurrentAppInfo first calls clearVar, then fills in the time, phone, OS, app version, user,
 * bound state and last sync time through the small getters here; the device and connection fields
 * are written outside this class. printLog dumps every field, and uploadPrintLogInfo sends the
 * bean from a background task and calls printLog once the server answers. The eanblePrintLog flag
 * gates clearing, recording and printing, but not uploading.
 */
package com.wellarix.smartpregnancy.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.wellarix.smartpregnancy.activity.SmartPregnancyApplication;
import com.wellarix.smartpregnancy.ble.BoundIsarahDevice;
import com.wellarix.smartpregnancy.entity.UserLoginInfo;
import com.wellarix.smartpregnancy.entity.ble.DeviceStatus;
import com.wellarix.smartpregnancy.entity.net.BaseResponsBean;
import com.wellarix.smartpregnancy.net.BussinessNetEngine;
import com.wellarix.smartpregnancy.sp.SPUtils;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

public class PrintLog {
	
	public static String TAG = "PrintLog";
	
	/**
	 * Starts false, so clearVar, printLog and recordCurrentAppInfo do nothing until other code
	 * sets it; uploadPrintLogInfo ignores it.
	 */
	public static boolean eanblePrintLog = false;

	public static String getOsVersion() {
		// Returns the API level as text, for example 23 becomes "23".
		return Integer.toString(Build.VERSION.SDK_INT);
	}
	
	public static String getAppVersionName(Context context) {
	    // Starts empty so that a failed lookup and a missing versionName both return "" rather
	    // than null.
	    String versionName = "";
	    try {
	        // ---get the package info---
	        PackageManager pm = context.getPackageManager();
	        // Flags 0 requests only the basic package info; a lookup failure goes to the catch
	        // below, which logs it and keeps the empty result.
	        PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
	        versionName = pi.versionName;
	        if (versionName == null || versionName.length() <= 0) {
	        	versionName = "";
	        }
	    } catch (Exception e) {
	    	Logger.i(TAG, "VersionInfo" + e);
	    }
	    
	    return versionName;
	}

	public static String getPhoneType() {
		return Build.MODEL;
	}
	
	public static String getSystemTime() {
		String strDate;
		// The pattern gives a 15-character stamp: year, month and day, a dash, then 24-hour hours,
		// minutes and seconds, formatted in the device's default locale.
		SimpleDateFormat simpleDate  = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault());
		strDate = simpleDate.format(Calendar.getInstance().getTime());
		return strDate;
	}
	
	public static String getUserPhoneNumber(){
		return SP_LoginInfo.getPhoneNumber(SmartPregnancyApplication.context);
	}
	
	public static String getDeviceBoundState(){
		String state = "";
		// Maps the code from checkBoundState to a label: 3 gives "cancelBound", 1 gives "notBound"
		// and 2 gives "bound"; any other code leaves the empty string.
		int currentDeviceBoundState = BoundIsarahDevice.getInstance(SmartPregnancyApplication.context).checkBoundState();
		if (currentDeviceBoundState == 3) {
			state = "cancelBound";
		} else if (currentDeviceBoundState == 1) {
			state = "notBound";
		} else if (currentDeviceBoundState == 2) {
			state = "bound";
		}
		
		return state;
	}
	
	public static String getLastSyncTime(){
		String lastTime = "";
		// Only a "bound" state reads the stored sync time; every other state returns "".
		if (getDeviceBoundState() != null && getDeviceBoundState().equals("bound")) {
			
			long lastHistoryDataTime = SPUtils.getLastHistoryDataTime(SmartPregnancyApplication.context);
			SimpleDateFormat simpleDate  = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault());
			// The long is boxed to a Long, which DateFormat treats as milliseconds since the
			// epoch; the pattern matches getSystemTime, so the two stamps share one layout.
			lastTime = simpleDate.format(lastHistoryDataTime);
		}
		return lastTime;
	}
	
	public static void clearVar() {
		// Resets every bean field to "" (mProgramProgress to -1) and empties the device list, so a
		// new snapshot carries nothing over from the previous one.
		if (eanblePrintLog)
		{
			SmartPregnancyApplication.mPrintLogBean.mCurrentTime 		= "";
			SmartPregnancyApplication.mPrintLogBean.mPhoneType 			= "";
			SmartPregnancyApplication.mPrintLogBean.mOsVersion 			= "";
			SmartPregnancyApplication.mPrintLogBean.mSoftwareVersion 	= "";
			SmartPregnancyApplication.mPrintLogBean.mUser 				= "";
			SmartPregnancyApplication.mPrintLogBean.mBoundState 		= "";
			SmartPregnancyApplication.mPrintLogBean.mLastSyncTime 		= "";
			SmartPregnancyApplication.mPrintLogBean.mSystemBleState 	= "";
			SmartPregnancyApplication.mPrintLogBean.mProgramProgress 	= -1;
			SmartPregnancyApplication.mPrintLogBean.mDeviceAddress 		= "";
			SmartPregnancyApplication.mPrintLogBean.mDeviceBL 			= "";
			SmartPregnancyApplication.mPrintLogBean.mDeviceRssi 		= "";
			SmartPregnancyApplication.mPrintLogBean.mDeviceVersion 		= "";
			SmartPregnancyApplication.mPrintLogBean.mScanState 			= "";
			SmartPregnancyApplication.mPrintLogBean.deviceList.clear();
			SmartPregnancyApplication.mPrintLogBean.mBoundState 		= "";
			SmartPregnancyApplication.mPrintLogBean.mConnectState 		= "";
			SmartPregnancyApplication.mPrintLogBean.mDiscoverServiceState 	= "";
			SmartPregnancyApplication.mPrintLogBean.mSetChara 			= "";
			SmartPregnancyApplication.mPrintLogBean.mIs133Occured 		= "";
			SmartPregnancyApplication.mPrintLogBean.mIsWriteOk 			= "";
			SmartPregnancyApplication.mPrintLogBean.mSyncState 			= "";
			SmartPregnancyApplication.mPrintLogBean.mBBTState 			= "";
			SmartPregnancyApplication.mPrintLogBean.mSleepState 		= "";
			SmartPregnancyApplication.mPrintLogBean.mOtaState 			= "";
			SmartPregnancyApplication.mPrintLogBean.mOtaFailedReason 	= "";
		}
	}
	
	public static void printLog() {
		if (eanblePrintLog)
		{
			Logger.i(TAG, "[mCurrentTime]:" + SmartPregnancyApplication.mPrintLogBean.mCurrentTime);
			Logger.i(TAG, "[mPhoneType]:" + SmartPregnancyApplication.mPrintLogBean.mPhoneType);
			Logger.i(TAG, "[mOsVersion]:" + SmartPregnancyApplication.mPrintLogBean.mOsVersion);
			Logger.i(TAG, "[mSoftwareVersion]:" + SmartPregnancyApplication.mPrintLogBean.mSoftwareVersion);
			Logger.i(TAG, "[mUser]:" + SmartPregnancyApplication.mPrintLogBean.mUser);
			Logger.i(TAG, "[mBoundState]:" + SmartPregnancyApplication.mPrintLogBean.mBoundState);
			Logger.i(TAG, "[mLastSyncTime]:" + SmartPregnancyApplication.mPrintLogBean.mLastSyncTime);
			Logger.i(TAG, "[mSystemBleState]:" + SmartPregnancyApplication.mPrintLogBean.mSystemBleState);
			// mProgramProgress is numeric, so after clearVar it prints as -1 rather than an empty
			// value.
			Logger.i(TAG, "[mProgramProgress]:" + SmartPregnancyApplication.mPrintLogBean.mProgramProgress);
			Logger.i(TAG, "[mDeviceAddress]:" + SmartPregnancyApplication.mPrintLogBean.mDeviceAddress);
			Logger.i(TAG, "[mDeviceBL]:" + SmartPregnancyApplication.mPrintLogBean.mDeviceBL);
			Logger.i(TAG, "[mDeviceRssi]:" + SmartPregnancyApplication.mPrintLogBean.mDeviceRssi);
			Logger.i(TAG, "[mDeviceVersion]:" + SmartPregnancyApplication.mPrintLogBean.mDeviceVersion);
			Logger.i(TAG, "[mScanState]:" + SmartPregnancyApplication.mPrintLogBean.mScanState);
			Logger.i(TAG, "[mBoundState]:" + SmartPregnancyApplication.mPrintLogBean.mBoundState);
			Logger.i(TAG, "[mConnectState]:" + SmartPregnancyApplication.mPrintLogBean.mConnectState);
			Logger.i(TAG, "[mDiscoverServiceState]:" + SmartPregnancyApplication.mPrintLogBean.mDiscoverServiceState);
			Logger.i(TAG, "[mSetChara]:" + SmartPregnancyApplication.mPrintLogBean.mSetChara);
			Logger.i(TAG, "[mIs133Occured]:" + SmartPregnancyApplication.mPrintLogBean.mIs133Occured);
			Logger.i(TAG, "[mIsWriteOk]:" + SmartPregnancyApplication.mPrintLogBean.mIsWriteOk);
			Logger.i(TAG, "[mSyncState]:" + SmartPregnancyApplication.mPrintLogBean.mSyncState);
			Logger.i(TAG, "[mBBTState]:" + SmartPregnancyApplication.mPrintLogBean.mBBTState);
			Logger.i(TAG, "[mSleepState]:" + SmartPregnancyApplication.mPrintLogBean.mSleepState);
			Logger.i(TAG, "[mOtaState]:" + SmartPregnancyApplication.mPrintLogBean.mOtaState);
			Logger.i(TAG, "[mOtaFailedReason]:" + SmartPregnancyApplication.mPrintLogBean.mOtaFailedReason);
		}
	}
	
	/**
	 * Returns the constant's name for each listed DeviceStatus.State; any value not listed here
	 * gives "".
	 */
	public static String getState(DeviceStatus.State state) {
		String stateStr = "";
		switch (state) {
		case DISABLE:
			stateStr = "DISABLE";
			break;
		case ENABLE:
			stateStr = "ENABLE";
			break;
		case START:
			stateStr = "START";
			break;
		case SUCCEED:
			stateStr = "SUCCEED";
			break;
		case FAILED:
			stateStr = "FAILED";
			break;
		case DOING:
			stateStr = "DOING";
			break;

		default:
			break;
		}
		
		return stateStr;
	}
	
	public static void recordCurrentAppInfo() {
		if (eanblePrintLog)
		{
			// Because of the clear, fields this method doesn't set, such as the scan, connect and
			// sync states, read as "" or -1 until other code fills them.
			clearVar();
			
			SmartPregnancyApplication.mPrintLogBean.mCurrentTime 		= getSystemTime();
			SmartPregnancyApplication.mPrintLogBean.mPhoneType 			= getPhoneType();
			SmartPregnancyApplication.mPrintLogBean.mOsVersion 			= getOsVersion();
			SmartPregnancyApplication.mPrintLogBean.mSoftwareVersion 	= getAppVersionName(SmartPregnancyApplication.context);
			
			// userName is read without a null check on loginInfo, so SP_LoginInfo.getLoginInfo has
			// to return an object here.
			UserLoginInfo loginInfo = SP_LoginInfo.getLoginInfo(SmartPregnancyApplication.context);
			SmartPregnancyApplication.mPrintLogBean.mUser 				= loginInfo.userName;
			SmartPregnancyApplication.mPrintLogBean.mBoundState			= getDeviceBoundState();
			SmartPregnancyApplication.mPrintLogBean.mLastSyncTime 		= getLastSyncTime();
		}
	}
	
	public static void uploadPrintLogInfo() {
		// Runs regardless of eanblePrintLog, unlike the other methods that touch the bean.
		new AsyncTask<Void, Void, Object>(){

			@Override
			protected Object doInBackground(Void... params) {
				// The shared parameter list from CommonUtil is extended with type "1" and the
				// whole bean, serialized by fastjson, as print_log.
				List<BasicNameValuePair> params2 = CommonUtil.getNameValuePairInstans();
				params2.add(new BasicNameValuePair("type","1"));
				params2.add(new BasicNameValuePair("print_log", JSON.toJSONString(SmartPregnancyApplication.mPrintLogBean)));
				// Runs on a worker thread; the returned object is passed to onPostExecute on the
				// main thread.
				Object object = BussinessNetEngine.commitLogInfo(params2, SmartPregnancyApplication.context);
				return object;
			}
			
			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				// A null result, or one that isn't a BaseResponsBean, is dropped without logging;
				// return_code "0" counts as success and any other value, including null, is logged
				// as a failure.
				if(result!=null){
					if(result instanceof BaseResponsBean){
						BaseResponsBean bean = (BaseResponsBean) result;
						if(bean.return_code!=null&&bean.return_code.equals("0")){
							Logger.i(TAG, "upload succeed");
						}else{
							Logger.i(TAG, "upload failed = " + bean.return_code);
						}
						// The snapshot is printed after a successful upload and after a failed one
						// alike.
						printLog();
					}
				}
			}
			
		}.execute();
	}
}
