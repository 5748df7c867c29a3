/*
 * Stores sync-related settings in the private SharedPreferences file "sync_info". It holds string
 * and int values under caller-chosen keys, plus fixed keys for whether the first sync has ended,
 * whether a device sync ever succeeded, and the start time for history sync. Every method reopens
 * the same file through sharedPreferenceObj. Every write uses apply, so the new value is visible
 * in memory at once while the disk write runs in the background.
 */
package com.wellarix.smartpregnancy.sp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class SPUtils {
	public static final String SYNC_INFO = "sync_info";

	/**
	 * Writing an int and a string under the same key makes the getter for the other type throw
	 * ClassCastException, so each caller key should keep one type.
	 */
	public static void setPreference(Context context, String key, String value) {
		SharedPreferences.Editor editor = sharedPreferenceObj(context).edit();
		editor.putString(key, value);
		editor.apply();
	}

	public static void setPreference(Context context, String key, int value) {
		SharedPreferences.Editor editor = sharedPreferenceObj(context).edit();
		editor.putInt(key, value);
		editor.apply();
	}

	public static String getPreferenceString(Context context, String key) {
		return sharedPreferenceObj(context).getString(key, "");
	}

	public static int getPreferenceInt(Context context, String key) {
		return sharedPreferenceObj(context).getInt(key, 0);
	}

	public static SharedPreferences sharedPreferenceObj(Context context) {
		return context.getSharedPreferences(SYNC_INFO, Context.MODE_PRIVATE);
	}

	/**
	 * 设备是否第一次同步数据结束
	 *
	 * @param context
	 * @param flag
	 */
	public static void setFirstSyncDataEnd(Context context, boolean flag) {
		sharedPreferenceObj(context).edit().putBoolean("first_time_sync_data_end",
			flag).apply();
	}

	/**
	 * Returns true when nothing has been written yet, until setFirstSyncDataEnd stores false.
	 */
	public static boolean isFirstSyncDataEnd(Context context) {
		return sharedPreferenceObj(context).getBoolean("first_time_sync_data_end", true);
	}

	/**
	 * 设备是否曾经同步成功过
	 *
	 * @param context
	 * @param flag
	 */
	public static void setSyncDeviceSucceed(Context context, boolean flag) {
		sharedPreferenceObj(context).edit().putBoolean("sync_device_succeed", flag).apply();
	}

	public static boolean isSyncDeviceSucceed(Context context) {
		return sharedPreferenceObj(context).getBoolean("sync_device_succeed", false);
	}

	/**
	 * 记录从设备同步历史记录的起始时间
	 *
	 * @param context
	 * @param time
	 */
	public static void setLastHistoryDataTime(Context context, long time) {
		sharedPreferenceObj(context).edit().putLong("last_history_data_time", time).apply();
	}

	/**
	 * With nothing stored, the default is the current time at the moment of the call, so two calls
	 * before any save return different values.
	 */
	public static long getLastHistoryDataTime(Context context) {
		return sharedPreferenceObj(context).getLong("last_history_data_time",
			Calendar.getInstance().getTimeInMillis());
	}

	/**
	 * 清空SP中的所有数据
	 *
	 * @param context
	 */
	public static void clearData(Context context) {
		// Wipes the whole "sync_info" file, including keys written through setPreference, not only
		// the flags named here.
		sharedPreferenceObj(context).edit().clear().apply();
	}
}
