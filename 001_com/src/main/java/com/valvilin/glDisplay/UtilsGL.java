/*
 * Static log helpers: LOGE writes errors under TAG, and LOGD discards its message.
 */
package com.valvilin.glDisplay;

import android.util.Log;

public class UtilsGL {

	public static String TAG = "DONG_YUV";

	public static void LOGE(String str) {
		Log.e(TAG, str);

	}

	public static void LOGD(String str) {
	}

}
