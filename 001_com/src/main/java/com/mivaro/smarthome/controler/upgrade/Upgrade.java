/*
 * Prepares the app-update check. It reads the stored user id and the installed version code, packs
 * them with clientType "1" into request parameters, and builds the getUpdateClientVersion address
 * on the cloud base URL. It then creates an HttpCheckAndUpgradeApkHandler with the caller's
 * handler and tag. The one instance comes from getInstance.
 */
package com.mivaro.smarthome.controler.upgrade;

import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.AppUtils;
import com.mivaro.smarthome.utils.HttpUtil;

/**
 * 自动升级的控制类
 */
public class Upgrade {
    private static final String LOG_TAG = Upgrade.class.getSimpleName();
    public static final String URL_PARAM_KEY_USERID = "userId";
    public static final String URL_PARAM_KEY_RESERVE1 = "reserve1";
    public static final String URL_PARAM_KEY_RESERVE2 = "reserve2";
    public static final String URL_PARAM_KEY_RESERVE3 = "reserve3";
    public static final String URL_PARAM_KEY_RESERVE4 = "reserve4";
    public static final String URL_PARAM_KEY_DEVICEID = "deviceId";

    private Upgrade() {
    }

    /**
     * The instance is created when this nested class is first loaded, on the first getInstance
     * call.
     */
    private static class LazyHolder {
        private static final Upgrade INSTANCE = new Upgrade();
    }

    public static Upgrade getInstance() {
        return LazyHolder.INSTANCE;
    }



    public void checkAndUpgradeApk(Handler handler, Integer handlerTag) {
        String userId= ApplicationUtils.getInstance().readPreferencesString("usrId","");
        // The version code is looked up through the application context, so the caller needs no
        // Activity.
        int verNum = AppUtils.getCurrentVerCode(ApplicationUtils.getInstance().getApplication().getApplicationContext());
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId",userId);
        requestParams.put("currentVersionNum",String.valueOf(verNum));
        requestParams.put("clientType","1");
        String url = SmartHomeConfig.getInstance().httpToCloudfix +"getUpdateClientVersion";
        // the check handler sends its own request (the task's URL) and answers handler
        new HttpCheckAndUpgradeApkHandler(handler, handlerTag, false);
    }
}
