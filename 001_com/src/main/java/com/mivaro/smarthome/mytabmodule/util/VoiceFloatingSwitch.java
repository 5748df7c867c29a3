/*
 * Stores whether the voice floating ball is shown, in a private SharedPreferences file, behind a
 * lazily created singleton. Reads and writes go through a single boolean key.
 */
package com.mivaro.smarthome.mytabmodule.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.smarthome.utils.ApplicationUtils;

/**
 * 语音小球开关
 *
 */
public class VoiceFloatingSwitch {
    /**
     * Resolved when the singleton is first created, so the application context must be available
     * before the first getInstance call.
     */
    private SharedPreferences mSharedPreferences = ApplicationUtils.getInstance().getContext().getSharedPreferences("voiceFloatingSwitch", Context.MODE_PRIVATE);

    public static final VoiceFloatingSwitch getInstance() {
        return LazyHolder.INSTANCE;
    }

    public static class LazyHolder {
        private static final VoiceFloatingSwitch INSTANCE = new VoiceFloatingSwitch();

        private LazyHolder() {
        }
    }

    private VoiceFloatingSwitch() {
    }

    /**
     * 是否展示在桌面上
     */
    public boolean isShowFloating() {
        // Returns false until setShowFloating has stored a value.
        return mSharedPreferences.getBoolean("isShowFloating", false);
    }

    /**
     * 设置是否展示在桌面上
     */
    public void setShowFloating(boolean show) {
        // commit writes synchronously on the calling thread, and its success flag is discarded.
        mSharedPreferences.edit().putBoolean("isShowFloating", show).commit();
    }
}
