/*
 * Keeps one boolean charging-switch flag in a private SharedPreferences file behind a lazily
 * created singleton. The holder's constructor opens the preferences through the application
 * context on the first getInstance call, so that context must be ready by then. Reads return true
 * until a value has been written.
 */
package com.mivaro.sweepingrobot.whirlpool.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.smarthome.utils.ApplicationUtils;

/**
 * Description:扫地机充电开关状态工具类
 */
public class SweepRobotChargeSwitchUtil {
    private SharedPreferences mSharedPreferences;

    /**
     * 单例-懒汉模式
     */
    public static class LazyHolder {
        private static final SweepRobotChargeSwitchUtil INSTANCE = new SweepRobotChargeSwitchUtil();

        private LazyHolder() {
        }
    }

    public static final SweepRobotChargeSwitchUtil getInstance() {
        return LazyHolder.INSTANCE;
    }

    private SweepRobotChargeSwitchUtil() {
        mSharedPreferences = ApplicationUtils.getInstance().getContext().getSharedPreferences("sweepRobotChargeSwitchState", Context.MODE_PRIVATE);
    }

    /**
     * 获取充电开关状态
     */
    public boolean getWhirlpoolChargeSwitchState() {
        return mSharedPreferences.getBoolean("whirlpoolChargeSwitchState", true);
    }

    /**
     * 设置充电开关状态
     */
    public void setWhirlpoolChargeSwitchState(boolean state) {
        // commit writes synchronously and blocks the caller until the value is stored.
        mSharedPreferences.edit().putBoolean("whirlpoolChargeSwitchState", state).commit();
    }
}
