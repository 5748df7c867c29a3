/*
 * Wraps android.util.Log behind a numeric threshold: a message is written only when LOG_LEVEL is
 * greater than the constant for that method's level.
 */
package com.wellarix.smartpregnancy.utils;

import android.util.Log;

/**
 * 打印输出控制
 */
public class Logger {

	public static final int ERROR = 1;
	public static final int WARN = 2;
	public static final int INFO = 3;
	public static final int DEBUG = 4;
	public static final int VERBOSE = 5;
	/**
	 * At 0 nothing is written; e.g. 3 enables w and e, and 6 enables all five methods.
	 */
	public static int LOG_LEVEL = 0;

	public static void v(String tag, String msg) {
		if (LOG_LEVEL > VERBOSE) {
			Log.v(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (LOG_LEVEL > DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (LOG_LEVEL > INFO) {
			Log.i(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (LOG_LEVEL > WARN) {
			Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (LOG_LEVEL > ERROR) {
			Log.e(tag, msg);
		}
	}
}
