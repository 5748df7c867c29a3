/*
 * Persists whether the app accepts service messages, as one boolean in the "serviceMsgSwitchState"
 * preferences that reads true until set otherwise. LazyHolder builds the single instance on the
 * first getInstance call, so ApplicationUtils must already hold a context by then.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ServiceMsgSwitchUtil {
    private SharedPreferences mSharedPreferences;

    private ServiceMsgSwitchUtil() {
        mSharedPreferences = ApplicationUtils.getInstance().getContext().getSharedPreferences("serviceMsgSwitchState", Context.MODE_PRIVATE);
    }

    public static final ServiceMsgSwitchUtil getInstance() {
        return LazyHolder.INSTANCE;
    }


    /**
     * 是否接受服务消息
     *
     * @return
     */
    public boolean isReceiveServiceMsg() {
        return mSharedPreferences.getBoolean("receiveServiceMsg", true);
    }

    /**
     * 设置是否接受服务消息
     *
     * @param value
     */
    public void setReceiveServiceMsg(boolean value) {
        // commit writes synchronously, so the new value is on disk when this returns.
        mSharedPreferences.edit().putBoolean("receiveServiceMsg", value).commit();
    }

    public static class LazyHolder {
        private static final ServiceMsgSwitchUtil INSTANCE = new ServiceMsgSwitchUtil();

        private LazyHolder() {
        }
    }
}
