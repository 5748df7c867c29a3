/*
 * Lazily created singleton that wraps the app's private "drarebex" SharedPreferences and persists
 * one integer serial number, which defaults to 0 when unset.
 */
package com.mivaro.bluetooth.commonfatscale.constants;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.smarthome.utils.ApplicationUtils;

/**
 * 存储一些数据在系统中
 */
public class PersistentData {

    private static PersistentData mPersistentData;

    private SharedPreferences mSharedPreferences;

    /**
     * Opens the preferences once, on the first getPersistentData call, through the Context held by
     * ApplicationUtils.
     */
    private PersistentData() {
        // 确保/data/data/ *** /shared_prefs/目录下可以生成senssun.xml文件
        mSharedPreferences = ApplicationUtils.getInstance().getContext()
                    .getSharedPreferences("drarebex", Context.MODE_PRIVATE);
    }

    public static PersistentData getPersistentData() {
        if (mPersistentData == null) {
            mPersistentData = new PersistentData();
        }
        return mPersistentData;
    }

    public int getSerialNum() {
        return mSharedPreferences.getInt("drarebex_serialNum", 0);
    }

    public void setSerialNum(int serialNum) {
        // commit() writes synchronously and blocks until the value is saved.
        mSharedPreferences.edit().putInt("drarebex_serialNum", serialNum).commit();
    }
}
