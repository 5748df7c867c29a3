/*
 * Keeps push-channel configuration in a static holder. Most values live in the shared
 * Settings.System provider: server IP and port, a comma-separated list of failed server IPs,
 * heartbeat intervals, the environment flag, the debug flag, the connection state and token timing
 * values. The token itself goes through PreferenceUtil. Every accessor first runs contextIsNull on
 * the static context, so setContext, setChannelEnv(Context, boolean) or enableDebugMode(Context,
 * boolean) must have supplied one beforehand. Without a context, getters fall back to fixed values
 * ("", -1, 0, false, or true for the connection state) and setters do nothing.
 */
package com.mivaro.cloud.push.pushservice;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.cloud.push.pushservice.util.LogUtil;
import com.mivaro.cloud.push.pushservice.util.PreferenceUtil;

public class PushSettings {

	private static final String TAG = PushSettings.class.getSimpleName();
	
	/**
	 * Timeouts in milliseconds: 90 * 1000 = 90000 ms here and 30000 ms for the node IP connect;
	 * SECOND converts seconds to milliseconds.
	 */
	public static final long CONN_TIME_OUT = 90 * 1000l;
	public static final long NODEIP_CONN_TIME_OUT = 30 * 1000l;
	public static final int SECOND = 1000;
	
	/**
	 * Two minutes expressed in milliseconds (120000), unlike the heartbeat defaults below, which
	 * are in seconds.
	 */
	public static final int HB_INTERNAL_MIN_TIME = 2 * 60 * 1000;
	
	/**
	 * Heartbeat defaults in seconds, 240 for Wi-Fi and 540 for cellular, returned by the matching
	 * getters when nothing has been stored.
	 */
	public static final int DEFAULT_WIFI_HB_TIME = 4 * 60;
	public static final int DEFAULT_CELLULAR_HB_TIME = 9 * 60;

	/**
	 * 旧版本在系统设置中存储服务器返回的token所用的键（token现存于应用私有的PreferenceUtil）
	 */
	public static final String PREF_TOKEN = "com.mivaro.cloud.push.pushservice.channel_token";

	/**
	 * 当前推送服务器连接的IP
	 */
	public static final String PREF_SOCKET_IP = "com.mivaro.cloud.push.pushservice.socket_server";

	/**
	 * 之前推送服务器连接失败的IP
	 */
	public static final String PREF_SOCKET_ERROR_IP = "com.mivaro.cloud.push.pushservice.socket_error_server";

	/**
	 * 当前推送服务器连接的端口号
	 */
	public static final String PREF_SOCKET_PORT = "com.mivaro.cloud.push.pushservice.socket_port";

	/**
	 * 存储服务器返回的心跳时机
	 */
	public static final String PREF_HEART_TIMEOUT = "com.mivaro.cloud.push.pushservice.alarm_timeout";

	/**
	 * wifi环境下默认心跳
	 */
	public static final String PREF_HEART_WIFI_TIMEOUT = "com.mivaro.cloud.push.pushservice.alarm_timeout_wifi";

	/**
	 * 存储服务器返回的3g心跳时机
	 */
	public static final String PREF_HEART_3G_TIMEOUT = "com.mivaro.cloud.push.pushservice.alarm_timeout_cellular";

	/**
	 * 保存当前使用的是哪一个环境，取值为：0(生产环境)、1(开发环境）。
	 */
	public static final String PREF_ENV = "com.mivaro.cloud.push.pushservice.channel_env";

	/**
	 * debug模式
	 */
	public static final String PREF_DEBUG = "com.mivaro.cloud.push.pushservice.PushSettings.debug_mode";

	/**
	 * 保存连接状态
	 */
	public static final String PREF_CONNECT_STATE = "com.mivaro.cloud.push.pushservice.PushSettings.connect_state";

	/**
	 * 存储token上次获取时间
	 */
	public static final String PREF_SLEEP_TIMEOUT = "com.mivaro.cloud.push.pushservice.token_sleep_timeout";

	/**
	 * 存储token接下来尝试的时间【下次尝试时间】
	 */
	public static final String PREF_TOKEN_NEXT_TRY = "com.mivaro.cloud.push.pushservice.token_try_nexttime";

	/**
	 * Single process-wide context used for all Settings.System and PreferenceUtil access; it stays
	 * null until setContext or one of the Context-taking setters runs.
	 */
	private static Context mContext;

	/**
	 * 此方法必须在应用程序启动时调用
	 * 
	 * @param context
	 */
	public static void setContext(final Context context) {
		// Overwrites any context set before, unlike setChannelEnv and enableDebugMode, which only
		// fill it in while it is still null.
		mContext = context;
	}

	/**
	 * 获取存储的Token
	 * 
	 * @return
	 */
	public static String getChannelToken() {
		if(contextIsNull("getChannelToken")){
			return "";
		}
		// With a context, the token comes from the app-private PreferenceUtil store rather than
		// from Settings.System.
		return PreferenceUtil.getChannelToken(mContext);
	}

	/**
	 * 获取存储的连接服务器地址
	 * 
	 * @return
	 */
	public static String getSocketServer() {
		if(contextIsNull("getSocketServer")){
			return "";
		}
		// Settings.System.getString yields null when the key was never written, so callers may get
		// null here even though the no-context path gives "".
		return Settings.System.getString(mContext.getContentResolver(), PREF_SOCKET_IP);
	}

	/**
	 * 设置建立连接的服务器地址
	 * 
	 * @param ip
	 */
	public static void setSocketServer(String ip) {
		if(contextIsNull("setSocketServer")){
			return;
		}
		Settings.System.putString(mContext.getContentResolver(), PREF_SOCKET_IP, ip);
	}

	/**
	 * 获取之前未连接成功的服务器地址
	 * 
	 * @return
	 */
	public static String getErrorSocketServer() {
		if(contextIsNull("getErrorSocketServer")){
			return "";
		}
		return Settings.System.getString(mContext.getContentResolver(), PREF_SOCKET_ERROR_IP);
	}

	/**
	 * 置空未建立连接的服务器地址
	 */
	public static void clearErrorSocketServer() {
		if(contextIsNull("setErrorSocketServer")){
			return;
		}
		// Writes an empty string rather than deleting the key, so getErrorSocketServer afterwards
		// returns "" instead of null.
		Settings.System.putString(mContext.getContentResolver(), PREF_SOCKET_ERROR_IP, "");
	}

	/**
	 * 设置未建立连接的服务器地址<br>
	 * 多个IP由逗号,来区分的
	 * 
	 * @param errIP
	 */
	public static void addErrorSocketServer(String errIP) {
		if(contextIsNull("setErrorSocketServer")){
			return;
		}
		// Empty or null IPs are ignored, so the list never gains an empty entry.
		if (TextUtils.isEmpty(errIP)) {
			return;
		}

		String ips = getErrorSocketServer();
		// Fast path for a stored list that is exactly this one IP; the comparison ignores case, as
		// does the loop below.
		if (errIP.equalsIgnoreCase(ips)) {
			// 去除上一次的失败地址与当前地址一样的服务地址
			return;
		}

		if (!TextUtils.isEmpty(ips)) {
			// Duplicate check: each comma-separated entry is compared, and an IP already present
			// leaves the list untouched.
			String[] strArr = ips.split(",");
			if (strArr.length >= 1) {
				for (int i = 0; i < strArr.length; i++) {
					if (errIP.equalsIgnoreCase(strArr[i])) {
						return;
					}
				}
			}

			if (!ips.endsWith(",")) {
				ips += ",";
			}
		} else {
			// Covers both a null read (key never written) and an empty string, so the result
			// starts from errIP alone.
			ips = "";
		}

		ips += errIP;
		Settings.System.putString(mContext.getContentResolver(), PREF_SOCKET_ERROR_IP, ips);
	}

	/**
	 * 获取连接服务器端口
	 * 
	 * @return
	 */
	public static int getSocketPort() {
		if(contextIsNull("getSocketPort")){
			return -1;
		}
		// Falls back to 5222 when no port has been stored; -1 only signals a missing context.
		return Settings.System.getInt(mContext.getContentResolver(), PREF_SOCKET_PORT,
				5222);
	}

	/**
	 * 设置服务器端口
	 * 
	 * @param port
	 * @note 此方法必须在调用之前先调用@see PushSettings#setContext(Context context)
	 */
	public static void setSocketPort(int port) {
		if(contextIsNull("setSocketPort")){
			return;
		}

		Settings.System.putInt(mContext.getContentResolver(), PREF_SOCKET_PORT, port);
	}

	/**
	 * 获取心跳间隔时间的秒数<br>
	 * 默认心跳为9分钟(540秒)
	 * 
	 * @return
	 */
	public static int getAlarmTimeout() {
		if(contextIsNull("getAlarmTimeout")){
			return -1;
		}
		// Generic heartbeat in seconds, default 540 (9 * 60), the same value as
		// DEFAULT_CELLULAR_HB_TIME.
		return Settings.System.getInt(mContext.getContentResolver(), PREF_HEART_TIMEOUT,
				9 * 60);
	}

	/**
	 * 设置心跳间隔时间的秒数
	 * 
	 * @param time
	 */
	public static void setAlarmTimeout(int time) {
		if(contextIsNull("setAlarmTimeout")){
			return;
		}
		
		// Zero and negative intervals are logged and dropped, keeping the previously stored value;
		// the Wi-Fi and cellular setters apply the same rule.
		if (time < 1) {
			LogUtil.e("alarmTimeout " + time + " < 1");
			return;
		}
		Settings.System.putInt(mContext.getContentResolver(), PREF_HEART_TIMEOUT, time);
	}

	/**
	 * 获取Wifi环境下心跳间隔时间的秒数<br>
	 * 默认心跳为4分钟(240秒)
	 * 
	 * @return
	 */
	public static int getAlarmTimeoutInWifi() {
		if(contextIsNull("getAlarmTimeoutInWifi")){
			return -1;
		}
		return Settings.System.getInt(mContext.getContentResolver(), PREF_HEART_WIFI_TIMEOUT, DEFAULT_WIFI_HB_TIME);
	}

	/**
	 * 设置Wifi环境下心跳间隔时间【单位：秒】
	 * 
	 * @param time
	 *            举例：300
	 */
	public static void setAlarmTimeoutInWifi(int time) {
		// Same null check as contextIsNull, written inline.
		if (mContext == null) {
			Log.e(TAG, "setAlarmTimeout mContext == null");
			return;
		}
		
		if (time < 1) {
			LogUtil.e("alarmTimeoutInWifi " + time + " < 1");
			return;
		}

		Settings.System.putInt(mContext.getContentResolver(), PREF_HEART_WIFI_TIMEOUT, time);
	}

	/**
	 * 获取移动网络环境下心跳间隔时间的秒数<br>
	 * 默认心跳为9分钟(540秒)
	 * 
	 * @return
	 */
	public static int getAlarmTimeoutInCellular() {
		if (contextIsNull("getAlarmTimeoutInCellular")) {
			return -1;
		}
		return Settings.System.getInt(mContext.getContentResolver(), PREF_HEART_3G_TIMEOUT, DEFAULT_CELLULAR_HB_TIME);
	}

	/**
	 * 设置移动网络环境下心跳间隔时间
	 * 
	 * @param time
	 *            单位：秒
	 */
	public static void setAlarmTimeoutInCellular(int time) {
		if(contextIsNull("setAlarmTimeoutInCellular")){
			return;
		}
		if (time < 1) {
			LogUtil.e("alarmTimeoutInCellular " + time + " < 1");
			return;
		}
		Settings.System.putInt(mContext.getContentResolver(), PREF_HEART_3G_TIMEOUT, time);
	}

	/**
	 * 设置token
	 * 
	 * @param token
	 */
	public static void setChannelToken(String token) {
		if(contextIsNull("setChannelToken")){
			return;
		}
		PreferenceUtil.setChannelToken(mContext, token);
	}

	/**
	 * 设置开发环境或生产环境<br>
	 * true:开发环境<br>
	 * false:生产环境
	 * 
	 * @param isDevMode
	 */
	public static void setChannelEnv(final boolean isDevMode) {
		setChannelEnv(mContext, isDevMode);
	}

	/**
	 * 设置开发环境或生产环境<br>
	 * true:开发环境<br>
	 * false:生产环境
	 * 
	 * @param isDevMode
	 * 
	 * @note 此方法必须在应用程序启动时调用
	 */
	public static void setChannelEnv(Context context, final boolean isDevMode) {
		
		if(contextIsNull(context,"setChannelEnv")){
			return;
		}
		if (mContext == null) {
			mContext = context;
		}
		
		LogUtil.d(TAG, (isDevMode ? "sit" : "prd") + "开发模式");
		// PushConfig is told the mode before the stored environment is compared or rewritten.
		PushConfig.setDevMode(isDevMode);

		// Compares against the value stored by an earlier call, read before the write below. An
		// unset key reads as production, so the first switch to development mode also clears the
		// token.
		if (isDevMode != getChannelEnv()) {
			// 切换环境后清除之前环境获取的token，避免在新环境中使用
			LogUtil.d(TAG, "要设置的环境与之前存储的环境不一致，清除token");
			TokenRequestManager.getInstance().setChannelToken(null);
		}

		// 环境 0：生产环境 1：开发环境
		Settings.System.putInt(context.getContentResolver(), PREF_ENV, isDevMode ? 1 : 0);
	}

	/**
	 * 获取当前环境，取值为：0(生产环境)、1(开发环境）<br>
	 * 
	 * @return true:开发环境 false:生产环境
	 * 
	 * @note 此方法必须在调用之前先调用@see PushSettings#setContext(Context context)
	 */
	public static boolean getChannelEnv() {
		if(contextIsNull("getChannelEnv")){
			return false;
		}
		try {
			// getInt without a default throws SettingNotFoundException when the key is absent; any
			// stored value other than 1 also counts as production.
			return Settings.System.getInt(mContext.getContentResolver(), PREF_ENV) == 1;
		} catch (Settings.SettingNotFoundException e) {
			// 未设置时视为生产环境
		}
		return false;
	}

	/**
	 * 是否是debug模式
	 * 
	 * @return
	 */
	public static boolean getDebugMode() {
		if(contextIsNull("getDebugMode")){
			return false;
		}
		try {
			return Settings.System.getInt(mContext.getContentResolver(), PREF_DEBUG) == 1;
		} catch (Settings.SettingNotFoundException e) {
			// ignore the Exception
		}

		return false;
	}

	/**
	 * debug模式
	 * 
	 * @param isDebug
	 * @note 此方法必须在应用程序启动时调用
	 */
	public static void enableDebugMode(final boolean isDebug) {
		// Uses the static context, so before any context is set this only logs and returns.
		enableDebugMode(mContext, isDebug);
	}

	/**
	 * debug模式
	 * 
	 * @param isDebug
	 * @note 此方法必须在应用程序启动时调用
	 */
	public static void enableDebugMode(Context context, final boolean isDebug) {
		if(contextIsNull(context, "enableDebugMode")){
			return;
		}
		if (mContext == null) {
			mContext = context;
		}
		// Logging is switched in LogUtil first, then the flag is persisted as 1 or 0 for
		// getDebugMode to read back.
		LogUtil.enableLog(isDebug);
		LogUtil.d(TAG, (isDebug ? "开启" : "关闭") + "debug模式");
		if (isDebug) {
			Settings.System.putInt(context.getContentResolver(), PREF_DEBUG, 1);
		} else {
			Settings.System.putInt(context.getContentResolver(), PREF_DEBUG, 0);
		}
	}

	/**
	 * 获取连接状态 true 为在线 false 为离线
	 * 
	 * @param context
	 * 
	 * @return
	 */
	public static boolean getConnectState(Context context) {
		// Unlike the other getters, a missing context and an unset key both count as online
		// (true); only a stored value other than 1 gives false.
		if(contextIsNull(context, "getConnectState")){
			return true;
		}
		try {
			return Settings.System.getInt(context.getContentResolver(), PREF_CONNECT_STATE) == 1;
		} catch (Settings.SettingNotFoundException e) {
			Log.w(TAG, PREF_CONNECT_STATE + " setting is not set.");
			return true;
		}
	}

	/**
	 * 获取上次获取token的时间
	 * 
	 * @return
	 */
	public static long getSleepTimeout() {
		if(contextIsNull("getSleepTimeout")){
			return 0l;
		}
		// 0 is returned both without a context and when nothing has been stored, so the two cases
		// cannot be told apart.
		return Settings.System.getLong(mContext.getContentResolver(), PREF_SLEEP_TIMEOUT, 0l);
	}

	/**
	 * 设置上次获取Token的时间，用于设置定时任务时间
	 * 
	 * @param time
	 */
	public static void setSleepTimeout(long time) {
		if(contextIsNull("setSleepTimeout")){
			return;
		}
		Settings.System.putLong(mContext.getContentResolver(), PREF_SLEEP_TIMEOUT, time);
	}

	/**
	 * 获取Token下一次请求的时间
	 * 
	 * @return
	 */
	public static long getNextTimeOfRequestToken() {
		if(contextIsNull("getNextTimeOfRequestToken")){
			return 0l;
		}
		return Settings.System.getLong(mContext.getContentResolver(), PREF_TOKEN_NEXT_TRY, 0l);
	}

	/**
	 * 设置Token下一次请求的时间
	 * 
	 * @param time
	 */
	public static void setNextTimeOfRequestToken(long time) {
		if(contextIsNull("setNextTimeOfRequestToken")){
			return;
		}
		Settings.System.putLong(mContext.getContentResolver(), PREF_TOKEN_NEXT_TRY, time);
	}
	/**
	 * All three overloads end in the Context variant, which logs the label followed by " context
	 * == null" and returns true when the given context is null; the no-argument form logs an empty
	 * label.
	 */
	public static boolean contextIsNull(){
		return contextIsNull(mContext,"");
	}
	public static boolean contextIsNull(String logMsg){
		return contextIsNull(mContext,logMsg);
	}
	public static boolean contextIsNull(Context context,String logMsg){
		if(context == null){
			Log.e(TAG, logMsg + " context == null");
			return true;
		}
		return false;
	}
}
