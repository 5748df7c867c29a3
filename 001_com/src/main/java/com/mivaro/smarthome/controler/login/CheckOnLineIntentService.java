/*
 * Checks whether the user is still signed in and reacts to the result, handling each start intent
 * in turn on the IntentService worker thread. It dispatches on the string extra stored under
 * PARAM_KYE. "check_on_line" sends an online check at most once per 30 minutes, throttled through
 * the shared ApplicationUtils.chekcOnLineTime. "logon_success" stores the current time in
 * ApplicationUtils.mLastAutoLoginTime. Any other non-empty value, including the auto-login value
 * that HttpCheckOnlineHandler sends, opens the login screen, but only while this app's task is on
 * top. A null intent, missing extras or an empty value end handling with no effect.
 */
package com.mivaro.smarthome.controler.login;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

/**
 * Title: CheckOnLineIntentService
 * <p>
 * Description: 检测用户在线的服务
 */
public class CheckOnLineIntentService extends IntentService {
    /**
     * Tag used for every LogX call in this class.
     */
    private static final String LOG_TAG = CheckOnLineIntentService.class
            .getSimpleName();
    public static final String LOGIN_ACTION = "login";
    /**
     * 启动方式：当前服务是以哪种方式启动的. 使用PARAM_KYE作为键 PARAM_VALUE作为值
     */
    public static final String PARAM_KYE = "param";
    /**
     * Both auto-login constants hold the same string, and neither matches a branch in
     * onHandleIntent, so either one is routed to onLoginFail.
     */
    public static final String PARAM_VALUE_AUTO_LOGIN = "auto_longin";
    public static final String PARAM_VALUE_AUTO_LOGIN_IMMEDIATELY = "auto_longin";
    /**
     * 检测在线状态
     */
    public static final String PARAM_VALUE_CHECK_ON_LINE = "check_on_line";

    /**
     * Extra value that routes handling to onLoginSuccess.
     */
    public static final String LOGON_SUCCESS = "logon_success";

    public CheckOnLineIntentService() {
        // The name is given to the IntentService worker thread.
        super("CheckOnLineIntentService");
    }

    @Override
    public void setIntentRedelivery(boolean enabled) {
        super.setIntentRedelivery(enabled);
    }

    /**
     * 向服务器检测在线状态，30分钟内最多请求一次
     */
    private void checkOnLineHttpRequest() {

        long currentTime = System.currentTimeMillis();
        // 30 minutes in milliseconds: 1000 * 60 * 30 = 1,800,000.
        long DURATION = 1000 * 60 * 30;
        // If the last check was 29 minutes ago, the difference is 1,740,000, which is not above
        // 1,800,000, so no request is sent.
        if (currentTime - ApplicationUtils.chekcOnLineTime >
                DURATION) {
            // The timestamp is updated before the request runs, so a failed request still blocks
            // another check for the next 30 minutes.
            ApplicationUtils.chekcOnLineTime = currentTime;
            HttpCheckOnlineHandler request = new HttpCheckOnlineHandler();
            // Sets header type 3 and an empty parameter body; HttpCheckOnlineHandler.getPostBody
            // returns this body.
            request.setHeadersTypeAndParamBody(3, "");
            request.execute();
        }
    }

    /**
     * Reads only the top running task. It returns true when that task's top activity belongs to
     * another package. An empty task list counts as foreground and returns false.
     */
    public static boolean isApplicationBroughtToBackground(
            final Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                LogX.e(LOG_TAG, "isApplicationBroughtToBackground is true");
                return true;
            }
        }

        LogX.e(LOG_TAG, "isApplicationBroughtToBackground is false");
        return false;
    }

    /**
     * 获取前缀
     */
    public String getLoginPrefix() {
        return SmartHomeConfig.getInstance().httpToPassportfix;
    }

    public String getLoginAction() {
        return LOGIN_ACTION;
    }

    /**
     * 获取完整的登录入口
     */
    public String getLoginURL() {
        // Joins the prefix and "login", so a prefix "P/" gives "P/login".
        StringBuffer sb = new StringBuffer();
        sb.append(getLoginPrefix()).append(getLoginAction());
        return sb.toString();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onHandleIntent(Intent intent) {

        if (intent == null) {
            return;
        }

        // 检查启动来源
        String param = null;
        // If the intent has no extras, getExtras() returns null and the call throws; the catch
        // turns that into a silent return.
        try {
            param = intent.getExtras().getString(PARAM_KYE);
        } catch (Exception e) {
            return;
        }
        if (TextUtils.isEmpty(param)) {
            return;
        }

        // 检测在线状态
        if (param.equals(PARAM_VALUE_CHECK_ON_LINE)) {
            checkOnLineHttpRequest();
            return;
        } else if (param.equals(LOGON_SUCCESS)) {
            onLoginSuccess();
            return;
        } else {
            onLoginFail();
            return;
        }
    }

    /**
     * 登录失败后
     */
    public void onLoginFail() {
        // Skips opening the login screen when another app is on top.
        if (!isApplicationBroughtToBackground(this)) {
            ModuleManager.gotoLoginActivityAddFlags(this);
        }
    }

    /**
     * 登录成功后
     */
    public void onLoginSuccess() {
        //记录登录时间
        ApplicationUtils.mLastAutoLoginTime = System.currentTimeMillis();
    }
}
