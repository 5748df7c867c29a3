/*
 * Wraps android.util.Log behind a global on/off switch and can run one background log capture for
 * the current process. The level methods (v, i, d, e, w) log nothing until setEnabled(true) is
 * called. start resolves a log directory and builds a shell pipeline that filters logcat output by
 * this process id. It hands that pipeline to a LogDumper kept in a static field. stop halts that
 * dumper and clears it so start can run again. All state is static, so the singleton instance
 * carries none.
 */
package com.branoro.msmart.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class LogUtil {
	private static LogUtil instance;
	private static String tag = "LogUtil";
	/**
	 * Set by a successful start and cleared by stop; a second start while it is true is refused.
	 */
	private static boolean started;
	/**
	 * Defaults to false.
	 */
	private static boolean enabled;
	private static LogDumper dumper;
	private static String pid;

	public static LogUtil getInstance() {
		if (LogUtil.instance == null) {
			LogUtil.instance = new LogUtil();
		}
		return LogUtil.instance;
	}

	private LogUtil() {
	}

	public static void setEnabled(boolean enabled) {
		LogUtil.enabled = enabled;
	}

	/**
	 * Returns false with no side effects if already started or if context or dir is null;
	 * otherwise creates the directory, marks started and returns true. A null or empty cmd falls
	 * back to plain logcat, and either way the output is piped through grep for the pid in
	 * parentheses, e.g. pid 1234 gives logcat  | grep "(1234)".
	 */
	public static boolean start(Context context, String dir, String cmd) {
		if (LogUtil.started) {
			Log.e(LogUtil.tag, "start failed : the log dumper has been started!");
			return false;
		}

		if (context == null || dir == null) {
			Log.e(LogUtil.tag, "start failed : param is invalid!");
			return false;
		}

		// make sure the dir is available
		String dirPath = LogUtil.getLogDir(context, dir);
		File fs = new File(dirPath);
		if (!fs.exists()) {
			fs.mkdirs();
		}

		LogUtil.started = true;
		LogUtil.pid = String.valueOf(android.os.Process.myPid());

		// start dumper
		if (cmd == null || cmd.equals("")) {
			cmd = "logcat  | grep \"(" + LogUtil.pid + ")\"";
		} else {
			cmd = cmd + " | grep \"(" + LogUtil.pid + ")\"";
		}

		// A dumper is only created when none is held; stop nulls this field, so the next start
		// builds a fresh one with its own command.
		if (LogUtil.dumper == null) {
			LogUtil.dumper = new LogDumper(LogUtil.pid, dirPath, cmd);
			LogUtil.dumper.start();
		}

		return true;
	}

	/**
	 * Does nothing unless started; afterwards start may be called again.
	 */
	public static void stop() {
		if (LogUtil.started) {
			LogUtil.started = false;
			if (LogUtil.dumper != null) {
				LogUtil.dumper.stopLogs();
				LogUtil.dumper = null;
			}
		}
	}

	public static void v(Class<?> c, String msg) {
		if (c != null && msg != null && LogUtil.enabled) {
			Log.v(c.getSimpleName(), msg);
		}
	}

	public static void v(String tag, String msg) {
		if (tag != null && msg != null && LogUtil.enabled) {
			Log.v(tag, msg);
		}
	}

	/**
	 * Byte arrays go through arrayToDebugString, so {0x1A} logs as array[0]= 1a.
	 */
	public static void v(String tag, byte[] bytes) {
		if (tag != null && bytes != null && LogUtil.enabled) {
			String array = LogUtil.arrayToDebugString(bytes);
			Log.v(tag, array);
		}
	}

	public static void i(Class<?> c, String msg) {
		if (c != null && msg != null && LogUtil.enabled) {
			Log.i(c.getSimpleName(), msg);
		}
	}

	public static void i(String tag, String msg) {
		if (tag != null && msg != null && LogUtil.enabled) {
			Log.i(tag, msg);
		}
	}

	public static void i(String tag, byte[] bytes) {
		if (tag != null && bytes != null && LogUtil.enabled) {
			String array = LogUtil.arrayToDebugString(bytes);
			Log.i(tag, array);
		}
	}

	public static void d(Class<?> c, String msg) {
		if (c != null && msg != null && LogUtil.enabled) {
			Log.d(c.getSimpleName(), msg);
		}
	}

	public static void d(String tag, String msg) {
		if (tag != null && msg != null && LogUtil.enabled) {
			Log.d(tag, msg);
		}
	}

	public static void d(String tag, byte[] bytes) {
		if (tag != null && bytes != null && LogUtil.enabled) {
			String array = LogUtil.arrayToDebugString(bytes);
			Log.d(tag, array);
		}
	}

	public static void e(Class<?> c, String msg) {
		if (c != null && msg != null && LogUtil.enabled) {
			Log.e(c.getSimpleName(), msg);
		}
	}

	public static void e(String tag, String msg) {
		if (tag != null && msg != null && LogUtil.enabled) {
			Log.e(tag, msg);
		}
	}

	public static void e(String tag, byte[] bytes) {
		if (tag != null && bytes != null && LogUtil.enabled) {
			String array = LogUtil.arrayToDebugString(bytes);
			Log.e(tag, array);
		}
	}

	/**
	 * Only thr.toString() is logged, which is the class name and message without the stack trace.
	 */
	public static void e(String tag, Throwable thr) {
		if (tag != null && thr != null && LogUtil.enabled) {
			Log.e(tag, thr.toString());
		}
	}

	public static void w(Class<?> c, String msg) {
		if (c != null && msg != null && LogUtil.enabled) {
			Log.w(c.getSimpleName(), msg);
		}
	}

	public static void w(String tag, String msg) {
		if (tag != null && msg != null && LogUtil.enabled) {
			Log.w(tag, msg);
		}
	}

	public static void w(String tag, byte[] bytes) {
		if (tag != null && bytes != null && LogUtil.enabled) {
			String array = LogUtil.arrayToDebugString(bytes);
			Log.w(tag, array);
		}
	}

	/**
	 * Writes one line per byte as array[i]= hh, using lowercase two-digit hex from
	 * Util.byteToHexString; an empty array yields an empty string.
	 */
	private static String arrayToDebugString(byte[] bytes) {
		String res = "";
		if (bytes == null) {
			res = "array is null";
		}
		else {
			StringBuilder sb = new StringBuilder();

			for (int i = 0, len = bytes.length; i < len; i++) {
				sb.append("array[").append(String.valueOf(i)).append("]")
						.append("= ");
				sb.append(Util.byteToHexString(bytes[i])).append("\n");
			}
			res = sb.toString();
		}
		return res;
	}

	/**
	 * External storage is used when its state is MEDIA_MOUNTED, otherwise the app's internal files
	 * directory; dir is appended as a subpath in both cases, e.g. dir "logs" gives <root>/logs.
	 */
	private static String getLogDir(Context context, String dir) {
		String filePath;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// get the path of sdcard
			filePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator + dir;
		} else {
			filePath = context.getFilesDir().getAbsolutePath() + File.separator
					+ dir;
		}
		return filePath;
	}
}
