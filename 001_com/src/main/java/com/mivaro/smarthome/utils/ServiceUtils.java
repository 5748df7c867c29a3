/*
 * Tracks, per signed-in user, the point from which service messages should be synced, in the
 * "service" preferences file. saveServiceTime records the first login moment once per user, and
 * saveServiceSyncTime records later sync points. getServiceSyncTime prefers the sync point, falls
 * back to the login moment and finally to a fixed default.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;

import com.mivaro.smarthome.bean.UserBean;

import java.util.Date;

public class ServiceUtils {

	private static final String TAG = "CircleTimeUtils";

	public static final String SERVICE_SYNC_TIME = "service_sync_time";
	
	public static final String LOGIN_SERVICE_TIME = "login_service_time";

	public static final String SERVICE = "service";

	/**
	 * 	查询同步时间,优先使用自己记录的同步时间;
	 　　如果没有记录,则使用登录时间.
	 * @param context
	 * @return
	 */
	public static long getServiceSyncTime(Context context) {

		String defaultTimeStr = "2019-08-18 00:00:00";
		long defaultTime = DateUtil.convert2long(defaultTimeStr,"");
		LogX.d(TAG, "defaultTime:defaultTime=" + defaultTime);
		UserBean user = ApplicationUtils.getInstance().getUserBean();
		String userId = user != null ? user.userId : "";
		// Keys are the prefix plus the user id, so each user keeps separate values.
		String key = SERVICE_SYNC_TIME + userId;
		LogX.d(TAG, "getServiceSyncTime:key=" + key);
		SharedPreferences sp = context.getSharedPreferences(SERVICE, Context.MODE_PRIVATE);
		long syncTime = 0;
		try {
			// getLong throws ClassCastException when the key holds a String; the catch then parses
			// that string with seconds precision, and an empty or unparsable string gives 0.
			syncTime = sp.getLong(key, 0);
		} catch (Exception e) {
			try {
				String temp = sp.getString(key, "");
				if (TextUtils.isEmpty(temp)) {
					syncTime = 0;
				} else {
					syncTime = DateUtil.convert2long(temp,"yyyy-MM-dd HH:mm:ss");
				}
			} catch (Exception e1) {
				syncTime = 0;
			} 
		}
		LogX.d(TAG, "getServiceSyncTime:syncTime=" + syncTime);
		// Zero means no sync point was found, so the login time string, written with milliseconds
		// by saveServiceTime, is tried next.
		if (syncTime == 0) {
			key = LOGIN_SERVICE_TIME + userId;
			String syncTimeStr = sp.getString(key, "");
			syncTime = DateUtil.convert2long(syncTimeStr,"yyyy-MM-dd HH:mm:ss.SSS");
		}
		LogX.d(TAG, "getServiceSyncTime:syncTime2=" + syncTime);
		syncTime = syncTime == 0 ? defaultTime : syncTime;
		LogX.d(TAG, "getServiceSyncTime:syncTime3=" + syncTime);
		return syncTime;
	}

	public static void saveServiceSyncTime(Context context, long time) {
		LogX.d(ConsoleMessage.MessageLevel.LOG, "saveServiceSyncTime:time=" + time);
		// Zero is skipped so it never overwrites a stored sync point; apply writes in the
		// background.
		if(time == 0){
			return;
		}
		UserBean user = ApplicationUtils.getInstance().getUserBean();
		String userId = user != null ? user.userId : "";
		String key = SERVICE_SYNC_TIME + userId;
		LogX.d(ConsoleMessage.MessageLevel.LOG, "saveServiceSyncTime:key=" + key);
		SharedPreferences sp = context.getSharedPreferences(SERVICE, Context.MODE_PRIVATE);
		sp.edit().putLong(key, time).apply();
	}
	
	public static void saveServiceTime(Context context){
		UserBean user = ApplicationUtils.getInstance().getUserBean();
		String userId = user != null ? user.userId : "";
		SharedPreferences sp = context.getSharedPreferences(SERVICE, Context.MODE_PRIVATE);
		String key = LOGIN_SERVICE_TIME + userId;
		String value = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
		// Written only when absent, so the stored login time stays the first one recorded for this
		// user.
		if(!sp.contains(key)){
			sp.edit().putString(key, value).commit();
		}
	}
}
