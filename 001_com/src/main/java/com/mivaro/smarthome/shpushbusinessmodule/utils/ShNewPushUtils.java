/*
 * Sends push-service subscriptions through the push library's presenters, one for a logged-in user
 * and one for an anonymous device. Both fill an empty city name with "北京" and pass the app
 * channel. The listeners only log the outcome, so callers get no result back.
 */
package com.mivaro.smarthome.shpushbusinessmodule.utils;

import android.text.TextUtils;

import com.mivaro.shlinepush.listener.LoginSubListener;
import com.mivaro.shlinepush.listener.UnLoginSubListener;
import com.mivaro.shlinepush.presenter.LoginSubForShPushPresenter;
import com.mivaro.shlinepush.presenter.UnLoginSubForShPushPresenter;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StateInfoUtil;

/**
 * @des 推送服务订阅工具类
 */
public class ShNewPushUtils {

    private static final String TAG = "ShNewPushUtils";

    private static final String TYPE_DEVICE_ANDROID = "1";

    /**
     * 发送新物联推送的订阅
     */
    public static void sendNewShSub() {
        LogX.e(TAG, "sendNewShSub");
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        // With no user bean the logged-in subscription is skipped and only an error is logged.
        if (userBean != null) {
            // The subscription is keyed by logonId, not userId, together with the current family
            // id.
            String userId = userBean.logonId;
            String cityName = ApplicationUtils.getInstance().mCityName;
            // Example: mCityName null or "" becomes "北京"; any non-empty value is sent unchanged.
            if (TextUtils.isEmpty(cityName)) {
                cityName = "北京";
            }
            LoginSubForShPushPresenter loginSubForShPushPresenter = new LoginSubForShPushPresenter(new LoginSubListener() {
                @Override
                public void subFail(String errMsg) {
                    LogX.e(TAG, " subFail");
                }

                @Override
                public void subSuccess(String toke) {
                    LogX.e(TAG, " subSuccess");
                }
            });
            loginSubForShPushPresenter.sub(userId, ApplicationUtils.getInstance().getmCurrentFamilyId(),
                    cityName, StateInfoUtil.getAppChannel());
        } else {
            LogX.e(TAG, " userId is null, sub is not call");
        }
    }

    /**
     * 发送新物联推送的未登录订阅
     */
    public static void sendNewShUnLoginSub() {
        LogX.e(TAG, "sendNewShUnLoginSub");
        UnLoginSubForShPushPresenter unLoginSubForShPushPresenter = new UnLoginSubForShPushPresenter(new UnLoginSubListener() {
            @Override
            public void subFail(String errMsg) {
                LogX.e(TAG, "unsubFail");
            }

            @Override
            public void subSuccess(String toke) {
                LogX.e(TAG, "unsubSuccess");
            }
        });
        String cityName = ApplicationUtils.getInstance().mCityName;
        if (TextUtils.isEmpty(cityName)) {
            cityName = "北京";
        }
        // The anonymous subscription carries no user or family, only city and channel.
        unLoginSubForShPushPresenter.sub(cityName, StateInfoUtil.getAppChannel());
    }
}
