/*
 * Stores the on/off switch for service-message notifications in a private SharedPreferences file
 * and exposes it through a lazily created singleton.
 */
package com.mivaro.smarthome.mqttpush;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.smarthome.utils.ApplicationUtils;

/**
 * 消息通知设置辅助类
 */
public class ServiceMsgSwitchUtil {

    private SharedPreferences mSharedPreferences;

    private ServiceMsgSwitchUtil() {
        this.mSharedPreferences = ApplicationUtils.getInstance().getContext().getSharedPreferences("serviceMsgSwitchState", Context.MODE_PRIVATE);
    }

    /**
     * The holder creates the instance on the first getInstance call, so the application context
     * from ApplicationUtils must be available by then.
     */
    private static class LazyHolder {
        private static final ServiceMsgSwitchUtil INSTANCE = new ServiceMsgSwitchUtil();
    }

    public static final ServiceMsgSwitchUtil getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Defaults to true, so notifications show until turned off; the setter writes synchronously
     * with commit.
     */
    public boolean isReceiveServiceMsg() {
        return mSharedPreferences.getBoolean("receiveServiceMsg", true);
    }

    public void setReceiveServiceMsg(boolean isReceiveServiceMsg) {
        mSharedPreferences.edit().putBoolean("receiveServiceMsg", isReceiveServiceMsg).commit();
    }
}
