/*
 * Wraps android.util.Log behind the static openLog flag; each method takes its own tag parameter,
 * which shadows the TAG field, and only e writes output, through Log.e.
 */
package com.mivaro.suninghttplib.utils;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "BiuCameraSdkLog";
	private static boolean openLog = true; // 是否需要打印日志


	public static void i(String TAG, String msg) {
		if (LogUtils.openLog) {
		}
	}

	public static void d(String TAG, String msg) {
		if (LogUtils.openLog) {
		}
	}

	public static void e(String TAG, String msg) {
		if (LogUtils.openLog) {
			Log.e(TAG, msg);
		}
	}

	public static void w(String TAG, String msg) {
		if (LogUtils.openLog) {
		}
	}

}
