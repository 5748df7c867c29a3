/*
 * Wraps the Logger library in static methods, and each logging method checks LOG_ENABLE before
 * doing any work. setEnable should run first: it replaces Logger's adapters with a console adapter
 * and, when enabled, a CSV disk adapter, then stores the flag. Most methods tag output through
 * getPureClassName, which gives the caller's simple class name, or the string itself when a String
 * is passed. Long text can also be split into chunks for the system log, and a message can be
 * written to a file in external storage.
 */
package com.mivaro.smarthome.utils;

import android.os.Environment;
import android.util.Log;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 打印log的封装类 其中Log级别包括：e,d,w,json,xml,i
 */
public class LogX extends Thread {

	/**
	 * 常量
	 */
	private static final String LOG_TAG = LogX.class.getSimpleName();

	/**
	 * 最大输出Log的长度
	 */
	private static int LOG_MAXLENGTH = 2000;

	/**
	 * 是否打印log, 默认false
	 */
	public static boolean LOG_ENABLE = false;

	/**
	 * 设置是否打印logger
	 *
	 * @param enable
	 */
	public static void setEnable(final boolean enable) {
		// Console output shows no thread info, three call-site frames and the fixed tag SmartHome.
		PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder().showThreadInfo(false).methodCount(3).tag("SmartHome").build();
		// Clearing first means repeated calls replace the adapters instead of stacking them.
		Logger.clearLogAdapters();//清除其他已有的自定义的logadapter
		// The adapter captures enable, so its isLoggable answer stays fixed at the value passed to
		// this call.
		Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {

			/**
			 * logger是否打印的开关,enable为true则打印,否则不打印
			 *
			 */
            @Override
            public boolean isLoggable(int priority, String tag) {
				return enable;
			}
        });
		// With enable false only the console adapter is installed, and it rejects every message.
		if (enable) {
			CsvFormatStrategy mCsvFormatStrategy = CsvFormatStrategy.newBuilder().tag("SmartHome").build();
            Logger.addLogAdapter(new DiskLogAdapter(mCsvFormatStrategy) {

				/**
				 * logger是否打印的开关,enable为true则打印,否则不打印
				 *
				 */
                @Override
                public boolean isLoggable(int priority, String tag) {
					return enable;
				}
            });
		}

		// Every logging method checks this flag first, so disabled calls skip even formatting.
		LogX.LOG_ENABLE = enable;
	}

	/**
	 * 调试信息
	 *
	 * @param object
	 * @param msg
	 */
	public static void d(Object object, String msg) {
		if (LOG_ENABLE) {
			// Concatenating with "" turns a null message into the text "null" before it reaches
			// Logger.
			Logger.t(LogX.getPureClassName(object)).d("" + msg);
		}
	}

	/**
	 * 以固定tag输出错误信息
	 *
	 * @param msg
	 */
	public static void e(String msg) {
		if (LOG_ENABLE) {
			Logger.t("SmartHome").e("" + msg);
		}
	}

	/**
	 * 原始信息
	 *
	 * @param object
	 * @param msg
	 */
	public static void e(Object object, String msg) {
		if (LOG_ENABLE) {
			Logger.t(LogX.getPureClassName(object)).e("" + msg);
		}
	}

	/**
	 * 原始信息
	 *
	 * @param object
	 * @param msg
	 */
	public static void e(Object object, String msg, Throwable e) {
		if (LOG_ENABLE) {
			Logger.t(LogX.getPureClassName(object)).e(e, "" + msg);
		}
	}

	/**
	 * 用系统Log直接输出
	 *
	 * @param object
	 * @param msg
	 */
	public static void easyE(Object object, String msg) {
		if (LOG_ENABLE) {
			Log.e(getPureClassName(object), "" + msg);

		}
	}

	/**
	 * 不输出任何内容, 只解析类名
	 *
	 * @param object
	 * @param msg
	 */
	public static void easyD(Object object, String msg) {
		if (LOG_ENABLE) {
			getPureClassName(object);
		}
	}

	/**
	 * 打印json字符串
	 *
	 * @param object
	 * @param response
	 */
	public static void json(Object object, String response) {
		if (LOG_ENABLE) {
			Logger.t(LogX.getPureClassName(object)).json(response);
		}
	}

	public static void xml(Object object, String msg) {
		if (LOG_ENABLE) {
			// The second t call replaces the first tag, so output is tagged SmartHome-xml:.
			Logger.t(LogX.getPureClassName(object)).t("SmartHome-xml:").xml(msg);
		}
	}

	/**
	 * infomation信息
	 *
	 * @param object
	 * @param msg
	 */
	public static void i(Object object, String msg) {
		if (LOG_ENABLE) {
			Logger.t(LogX.getPureClassName(object)).i("" + msg);
		}
	}

	/**
	 * 警告信息, 以msg作为tag
	 *
	 * @param msg
	 * @param throwable
	 */
	public static void w(String msg, Throwable throwable) {
		if (LOG_ENABLE) {
			// getPureClassName hands a String back unchanged, so the message text doubles as the
			// tag.
			Logger.log(Log.WARN, LogX.getPureClassName(msg), "" + msg, throwable);
		}
	}

	/**
	 * 警告信息, 以msg作为tag
	 *
	 * @param msg
	 */
	public static void w(Object object, String msg) {
		if (LOG_ENABLE) {
			// Same tagging as above: the message text is the tag.
			Logger.t(LogX.getPureClassName(msg)).w("" + msg);
		}
	}

	/**
	 * 警告信息, 以msg作为tag
	 *
	 * @param msg
	 * @param throwable
	 */
	public static void w(Object object, String msg, Throwable throwable) {
		if (LOG_ENABLE) {
			Logger.log(Log.WARN, LogX.getPureClassName(msg), "" + msg, throwable);
		}
	}

	//*** 对于分段输出长log的方法 Start ***//

	public static void longE(Object object, String tag) {
		// Example with a 4500-character text and a 2000 limit: chunk 0 logs [0,2000) under Name0,
		// chunk 1 logs [2000,4000) under Name1, and the remainder [4000,4500) goes under Name with
		// no suffix, then the loop stops. After 100 chunks (200000 characters) the loop ends and
		// the rest is not logged.
		if (LOG_ENABLE) {
			int LOG_CHUNK_COUNT = 100;
			int length = tag.length();
			int indexChunk = 0;
			int startIndex = 0;
			int endIndex = LOG_MAXLENGTH;

			for (indexChunk = 0; indexChunk < LOG_CHUNK_COUNT; indexChunk++) {
				if (length > endIndex) {
					android.util.Log.e(getPureClassName(object) + indexChunk, tag.substring(startIndex, endIndex));

					startIndex = endIndex;
					endIndex += LOG_MAXLENGTH;
				} else {
					android.util.Log.e(getPureClassName(object), tag.substring(startIndex, length));

					break;
				}
			}
		}
	}

	public static void longI(Object object, String tag) {

		/**
		 * 最大的count
		 */
		int LOG_CHUNK_COUNT = 100;
		if (LOG_ENABLE) {
			int length = tag.length();
			int indexChunk = 0;
			int endIndex = LOG_MAXLENGTH;

			// 只解析类名, 不输出内容
			for (indexChunk = 0; indexChunk < LOG_CHUNK_COUNT; indexChunk++) {
				if (length > endIndex) {
					getPureClassName(object);

					endIndex += LOG_MAXLENGTH;
				} else {
					getPureClassName(object);

					break;
				}
			}
		}
	}

	/**
	 * 写入Log到外部存储根目录下的 smartHome.log
	 *
	 * @param logMsg
	 */
	public static void writeLogToSDCard(String logMsg) {
		// When external storage is not mounted, nothing is written and nothing is logged.
		if (LOG_ENABLE) {
			try {
				FileOutputStream fos;

				// 如果手机有sd卡
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					String sdcardDir = Environment.getExternalStorageDirectory().getPath();

					Logger.d("MSG", sdcardDir.toString());

					File logFile = new File(sdcardDir + "/smartHome.log");

					// The stream is opened without append, so each call replaces smartHome.log
					// with just this message.
					fos = new FileOutputStream(logFile);
					try {
						fos.write(logMsg.getBytes("UTF-8"));
					} finally {
						fos.close();
					}
				}
			} catch (IOException e) {
				// LOG_TAG is a String, so it is used as the tag as it is.
				Logger.t(LogX.getPureClassName(LOG_TAG)).e("writeLogToSDCard :" + e.toString());
			}
		}
	}

	/**
	 * 去除.的类名称,以字符串方式传入类名
	 *
	 * @param object
	 * @return
	 */
    private static String getPureClassName(Object object) {
		// A null object gives a null tag, after an info line noting it.
		if (object == null) {
			Logger.t(LOG_TAG).i("getPureClassName() : object is null.");
			return null;
		}

		String className = object.getClass().getName();

		// A String argument is taken as the tag itself; this is how callers pass explicit tags.
		if ("java.lang.String".equals(className)) {
			return object.toString();
		}

		// Example: com.mivaro.smarthome.utils.LogX becomes LogX, and a nested class keeps its
		// Outer$Inner form; a name with no dot (index -1) is kept whole.
		int firstIndex = className.lastIndexOf('.');

		if (firstIndex > 0) {
			className = className.substring(firstIndex + 1);
		}

		return className;
	}

	/**
	 * 输出错误信息, throwable只保留第一层堆栈
	 *
	 * @param pThrowable
	 */
	public static void je(Object pObject, Throwable pThrowable) {
		if (LOG_ENABLE) {
	        // Logged with an empty message, so only the trimmed throwable appears.
	        Logger.t(LogX.getPureClassName(pObject)).e(filterThrowable(pThrowable), "");
		}
	}

	public static void jw(Object pObject, Throwable pThrowable) {
		if (LOG_ENABLE) {
	        Logger.log(Log.WARN, LogX.getPureClassName(pObject), "", filterThrowable(pThrowable));
		}
	}

    /**
     * 过滤没有意义的throwable信息
     *
     * @param pThrowable
     */
    private static Throwable filterThrowable(Throwable pThrowable) {

        // Changes the passed throwable in place to hold only its top frame, so any later print of
        // the same object also shows one frame.
        StackTraceElement[] stackTrace = new StackTraceElement[1];
        stackTrace[0] = pThrowable.getStackTrace()[0];
        pThrowable.setStackTrace(stackTrace);

        return pThrowable;
    }
}
