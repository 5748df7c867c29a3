/*
 * Starts the push SDK. initSnPushSDK registers the HTTP processor with PushHttpHelper, then picks
 * the push environment from the app's configured environment and derives a device id from the
 * Android ID. These are passed, together with the app version and app codes, to ShPushManager
 * along with a ShPushInitListenerImpl that receives the resulting token. The manager itself is a
 * lazily created singleton.
 */
package com.mivaro.smarthome.shpushbusinessmodule.manager;

import com.mivaro.shlinepush.httpwrapper.http.PushHttpHelper;
import com.mivaro.shlinepush.manage.PushEnv;
import com.mivaro.shpush.manage.ShPushManager;
import com.mivaro.smarthome.commonlib.task.SmartHomeTaskManager;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.db.model.MessageBean;
import com.mivaro.smarthome.shpushbusinessmodule.task.IPushHttpProcessorImpl;
import com.mivaro.smarthome.utils.AppUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DeviceUtil;

/**
 * 推送SDK控制类
 */

public class ShPushBusinessManager{
    private static final String APP_CODE_FOR_SH_PUSH = "sh.android";
    public static final String APP_CODE_FOR_YX_PUSH = "SNZN";
    private static final String HASH_ENC_KEY = "YOUR_HASH_ENC_KEY";
    private static final String TAG = "ShPushBusinessManager";

    private static ShPushBusinessManager instance;

    private ShPushBusinessManager() {
    }

    /**
     * The instance is created on the first call and the same one is returned afterwards.
     */
    public static ShPushBusinessManager getInstance() {
        if (instance == null) {
            instance = new ShPushBusinessManager();
        }
        return instance;
    }

    //通过通知跳转
    public static MessageBean pushBean;

    /**
     * 初始化推送SDK
     */
    public void initSnPushSDK() {
        PushHttpHelper.init(new IPushHttpProcessorImpl());
        // Production is the default; only XZPRE, PRE and SIT change it, and the app's PRE maps to
        // the push XGPRE environment.
        PushEnv env = PushEnv.PRD;
        if (SmartHomeConfig.Env.XZPRE.equals(SmartHomeConfig.getInstance().getConfig())) {
            env = PushEnv.XZPRE;
        } else if (SmartHomeConfig.Env.PRE.equals(SmartHomeConfig.getInstance().getConfig())) {
            env = PushEnv.XGPRE;
        } else if (SmartHomeConfig.Env.SIT.equals(SmartHomeConfig.getInstance().getConfig())) {
            env = PushEnv.SIT;
        }
        String androidID = DeviceUtil.getAndroidID(ApplicationUtils.getInstance().getContext());
        // For example, Android ID "abc123" becomes "abc123_smarhomeandroid".
        String deviceId = androidID + "_smarhomeandroid";
        // The listener's success callbacks store the token and finish setting up message handling.
        ShPushManager.getInstance().init(ApplicationUtils.getInstance().getApplication(), env,
                AppUtils.getVerName(SmartHomeTaskManager.getInstance().getContext(), "com.mivaro.smarthome"),
                APP_CODE_FOR_SH_PUSH, HASH_ENC_KEY, deviceId, APP_CODE_FOR_YX_PUSH,
                "", true, true, new ShPushInitListenerImpl());
    }
}
