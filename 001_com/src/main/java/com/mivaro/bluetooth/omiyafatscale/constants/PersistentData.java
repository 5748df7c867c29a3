/*
 * Lazily created singleton over the private SharedPreferences file "omiya", holding one integer
 * serial number that reads 0 until set. Creation takes the context from ApplicationUtils, and
 * setSerialNum uses commit, which writes synchronously before returning.
 */
package com.mivaro.bluetooth.omiyafatscale.constants;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.smarthome.utils.ApplicationUtils;

public class PersistentData {
	private SharedPreferences mSharedPreferences;
	private static PersistentData mPersistentData;

	private PersistentData() {
		mSharedPreferences = ApplicationUtils.getInstance().getContext()
				.getSharedPreferences("omiya", Context.MODE_PRIVATE);
	}

	public static PersistentData getPersistentData() {
		if (mPersistentData == null) {
			mPersistentData = new PersistentData();
		}
		return mPersistentData;
	}

	/**
	 * 获取当前串口号
	 */
	public int getSerialNum(){
		return mSharedPreferences.getInt("omiya_serialNum", 0);
	}

	/**
	 * 设置当前串口号
	 */
	public void setSerialNum(int serialNum){
		mSharedPreferences.edit().putInt("omiya_serialNum", serialNum).commit();
	}

}
