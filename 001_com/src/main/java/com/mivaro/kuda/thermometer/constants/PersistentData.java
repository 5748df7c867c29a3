/*
 * Keeps thermometer settings in the private "thermometer" SharedPreferences file through one
 * lazily created instance. It has typed accessors for voice and alarm flags (both default true),
 * the warning temperature (default "37.5"), and generic string and boolean values by key. Each
 * setter commits at once.
 */
package com.mivaro.kuda.thermometer.constants;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.smarthome.utils.ApplicationUtils;

public class PersistentData {

	public static final String KEY_FIRST_ENTER_TEMP_MAIN_PAGE = "first_enter_temp_main_page";
	
	private static PersistentData mPersistentData = null;

	/**
	 * The preferences are fetched when the single instance is built, so ApplicationUtils must
	 * already hold a context before the first getPersistentData call.
	 */
	private SharedPreferences mSharedPreferences = ApplicationUtils
			.getInstance().getContext()
			.getSharedPreferences("thermometer", Context.MODE_PRIVATE);

	private PersistentData() {
	}

	public static PersistentData getPersistentData() {
		if (null == mPersistentData) {
			mPersistentData = new PersistentData();
		}
		return mPersistentData;
	}

	public boolean getVoiceState() {
		return mSharedPreferences.getBoolean("thermometer_voiceState", true);
	}

	public void setVoiceState(boolean value) {
		mSharedPreferences.edit().putBoolean("thermometer_voiceState", value)
				.commit();
	}

	public boolean getAlarmState() {
		return mSharedPreferences.getBoolean("thermometer_alarmState", true);
	}

	public void setAlarmState(boolean value) {
		mSharedPreferences.edit().putBoolean("thermometer_alarmState", value)
				.commit();
	}

	/**
	 * The warning temperature is kept as text; callers parse it with CommonUtils before comparing.
	 */
	public String getWarnTemp() {
		return mSharedPreferences.getString("thermometer_warnTemp", "37.5");
	}

	public void setWarnTemp(String warnTemp) {
		mSharedPreferences.edit().putString("thermometer_warnTemp", warnTemp)
				.commit();
	}
	
	public String getValueByKey (String key) {
		// A missing key yields an empty string, not null.
		return mSharedPreferences.getString(key, "");
	}
	
	public void setValueByKey(String key, String value) {
		mSharedPreferences.edit().putString(key, value).commit();
	}
	
	 public boolean getBooleanValueByKey(String key, boolean defaultBool) {
	     return mSharedPreferences.getBoolean(key, defaultBool);
	 }

	 public void setBooleanValueByKey(String key, boolean value) {
	     mSharedPreferences.edit().putBoolean(key, value).commit();
	 }
}
