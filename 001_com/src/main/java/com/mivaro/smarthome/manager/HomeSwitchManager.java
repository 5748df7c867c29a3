/*
 * Persists home-screen toggles as booleans in one private SharedPreferences file, which is opened
 * once when the singleton is first used. Each getter supplies its own default, and each setter
 * writes synchronously with commit, so a read right after a set sees the new value.
 */
package com.mivaro.smarthome.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.smarthome.utils.ApplicationUtils;

/**
 * 保存home页面，语音开关等各种开关标识
 */
public class HomeSwitchManager {
    private SharedPreferences mSharedPreferences;

    private HomeSwitchManager() {
        // The application context from ApplicationUtils must be available when getInstance is
        // first called, because the file is opened here.
        mSharedPreferences = ApplicationUtils.getInstance().getContext().getSharedPreferences("voiceFloatingSwitch", Context.MODE_PRIVATE);
    }

    public static class LazyHolder {
        private static final HomeSwitchManager INSTANCE = new HomeSwitchManager();

        private LazyHolder() {}
    }

    public static final HomeSwitchManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * 获取首页语音小球显示
     *
     * @return
     */
    public boolean isShowFloating() {
        // Stays false until setShowFloating stores a value.
        return mSharedPreferences.getBoolean("isShowFloating", false);
    }

    /**
     * 设置是否显示小球
     *
     * @param isShow
     */
    public void setShowFloating(boolean isShow) {
        mSharedPreferences.edit().putBoolean("isShowFloating", isShow).commit();
    }

    /**
     * 获取消息通知开关状态
     *
     * @return 默认开关为打开状态
     */
    public boolean isHomeNoticeFloatingSwitch() {
        // Defaults to true, unlike the other flags, so the switch reads as on until the user turns
        // it off.
        return mSharedPreferences.getBoolean("homeNoticeFloatingSwitch", true);
    }

    /**
     * 设置消息通知开关状态
     * true 为打开状态
     * false 为关闭状态
     * @param isShow
     */
    public void setHomeNoticeFloatingSwitch(boolean isShow) {
        mSharedPreferences.edit().putBoolean("homeNoticeFloatingSwitch", isShow).commit();
    }
    /**
     * 获取是否已经点亮过简单面板，用来取消红点显示
     *
     * @return 默认为没有点亮
     */
    public boolean isSimplePanelFlagWitchOpen() {
        // False until setSimplePanelFlagWitchOpen(true) is called, so the red dot shows on a fresh
        // install.
        return mSharedPreferences.getBoolean("isSimplePanelFlagWitchOpen", false);
    }

    /**
     * 设置是否已经点亮过简单面板
     * @param isShow
     */
    public void setSimplePanelFlagWitchOpen(boolean isShow) {
        mSharedPreferences.edit().putBoolean("isSimplePanelFlagWitchOpen", isShow).commit();
    }
}
