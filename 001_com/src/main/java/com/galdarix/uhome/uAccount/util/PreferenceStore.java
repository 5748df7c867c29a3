package com.galdarix.uhome.uAccount.util;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * 封装全局偏好设置存取数据的方法
 */
public class PreferenceStore {
	
	// share store name
	private static final String PREFS_NAME = "uAnalytics_share_store";
	
	public static final String KEY_APP_FIRST_START  = "app_first_start";  // 应用程序第一次启动标志
	
	public static final String KEY_SESSION_ID       = "session_id";       // 本次启动应用程序时的session id
	
	public static final String KEY_SESSION_SAVE_TIME = "session_save_time"; // 本次启动应用程序时的session id临时保存的时间
	
	public static final String KEY_SEND_MESSAGE_TIME= "send_message_time";//发送消息的变更时间

	public static final String KEY_LOCAL_SET_EXCEPTION = "local_set_exception";
	
	
	public final static String KEY_LOCAL_REPORT_POLICY = "local_report_policy";
	
	// 控制自动定位开关
	public static final String KEY_AUTO_LOCATION = "auto_location"; // true 为自动获取地理位置；false 为不自动获取地理位置；

	public static final String KEY_U_SDK_VER = "u_sdk_ver";

	// single instance
	private static volatile PreferenceStore instance = null;
	
	// 上下文
	private Context context = null;
	
	// SharedPreferences 对象
	private SharedPreferences preferences = null;
	
	// Edit 对象
	private SharedPreferences.Editor editor = null;
	/**
	 * 
	 * @param context Context上下文
	 * @param name SharedPreferences名称
	 * @param mode 访问类型 (Context.MODE_PRIVATE 私有 | Context.MODE_WORLD_READABLE 全局读 | Context.MODE_WORLD_WRITEABLE 全局写)
	 */
	private PreferenceStore(Context context, String name, int mode) {
		this.context = context;
		this.preferences = this.context.getSharedPreferences(name, mode);
		this.editor = this.preferences.edit();
	}
	/**
	 * single
	 * @param context Context上下文
	 * @return PreferenceStore
	 */
	public static PreferenceStore getInstance(Context context){
		if(instance == null){
			synchronized (PREFS_NAME) {
				if(instance == null){
					instance = new PreferenceStore(context, PREFS_NAME, Context.MODE_PRIVATE);
				}
			}
		}
		return instance;
	}
	
	// get
	/**
	 * 获取String字符
	 * @param key Key
	 * @param defVal 默认字符串
	 * @return String
	 */
	public String getString(String key, String defVal) {
		String val = this.preferences.getString(key, defVal);
		return val;
	}
	
	/**
	 * 获取int数值
	 * @param key Key
	 * @param defVal 默认数值
	 * @return int
	 */
	public int getInt(String key, int defVal) {
		int val = this.preferences.getInt(key, defVal);
		return val;
	}
	
	/**
	 * 获取Float数值
	 * @param key Key
	 * @param defVal 默认数值
	 * @return float
	 */
	public float getFloat(String key, float defVal) {
		float val = this.preferences.getFloat(key, defVal);
		return val;
	}
	
	/**
	 * 获取long数值
	 * @param key Key
	 * @param defVal 默认数值
	 * @return long
	 */
	public long getLong(String key, long defVal) {
		long val = this.preferences.getLong(key, defVal);
		return val;
	}
	

	/**
	 * 获取boolean数值
	 * @param key Key
	 * @param defVal 默认数值
	 * @return boolean
	 */
	public boolean getBoolean(String key, boolean defVal) {
		boolean val = this.preferences.getBoolean(key, defVal);
		return val;
	}
	
	
	// put
	/**
	 * 添加String数值(覆盖)
	 * @param key Key
	 * @param str String
	 */
	public void putString(String key, String str) {
		this.editor.putString(key, str).commit();
	}
	
	/**
	 * 添加int数值(覆盖)
	 * @param key Key
	 * @param num int
	 */
	public void putInt(String key, int num) {
		this.editor.putInt(key, num).commit();
	}
	
	/**
	 * 添加float数值(覆盖)
	 * @param key Key
	 * @param num float
	 */
	public void putFloat(String key, float num) {
		this.editor.putFloat(key, num).commit();
	}
	
	/**
	 * 添加long数值(覆盖)
	 * @param key Key
	 * @param num long
	 */
	public void putLong(String key, long num) {
		this.editor.putLong(key, num).commit();
	}
	
	/**
	 * 添加boolean数值(覆盖)
	 * @param key Key
	 * @param bool boolean
	 */
	public void putBoolean(String key, boolean bool) {
		this.editor.putBoolean(key, bool).commit();
	}
	
	/**
	 * 删除一个持久数据值
	 * @param key Key
	 */
	public void remove(String key) {
		this.editor.remove(key).commit();
	}
	/**
	 * 清空所有持久数据值
	 */
	public void clear() {
		this.editor.clear().commit();
	}

}
