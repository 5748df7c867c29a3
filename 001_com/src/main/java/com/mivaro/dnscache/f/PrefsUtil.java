package com.mivaro.dnscache.f;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 写入SDK的SharedPreferences文件maahttpdns（ConfigManager.getMemCache从中读取）。
 */
public final class PrefsUtil {
	private PrefsUtil() {
	}

	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = context.getApplicationContext()
				.getSharedPreferences("maahttpdns", Context.MODE_PRIVATE).edit();
		if (value instanceof Integer)
			editor.putInt(key, (Integer) value);
		else if (value instanceof Long)
			editor.putLong(key, (Long) value);
		else if (value instanceof Boolean)
			editor.putBoolean(key, (Boolean) value);
		else if (value instanceof Float)
			editor.putFloat(key, (Float) value);
		else
			editor.putString(key, String.valueOf(value));
		editor.apply();
	}
}
