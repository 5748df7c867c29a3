/*
 * Process-wide singleton that registers wrappers with the login listener registry and turns a
 * passport login reply into app state. For a non-null result, each wrapper saves and converts
 * cookies, parses the JSON into a map and hands it with loginResultHandler to
 * LoginUtils.dealNewUserInfo, then passes the result on to the caller's listener. The handler
 * either finishes the login screen or reopens the login page, depending on the message code. Only
 * the manual-login path creates the handler, so an automatic login that comes before any manual
 * one passes on a null handler.
 */
package com.mivaro.smarthome.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mivaro.base.login.AutoLoginResultListener;
import com.mivaro.base.login.LoginListenersManager;
import com.mivaro.base.login.LoginResultListener;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.event.LoginSuccessEvent;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CookieUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ServiceUtils;
import com.mivaro.smarthome.utils.TipToast;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class LoginActivityManager {
    public String TAG = "LoginManager";

    private LoginActivityManager() {
    }

    public static class Inner {
        /**
         * The holder class gives lazy creation through class initialisation, so getInstance needs
         * no locking.
         */
        private static LoginActivityManager single = new LoginActivityManager();

        private Inner() {
        }
    }

    public static LoginActivityManager getInstance() {
        return Inner.single;
    }

    /**
     * Shared by both listener wrappers and replaced on each manual login result with a handler for
     * that Activity.
     */
    public LoginResultHandler loginResultHandler;


    /**
     * 处理登录结果，自动登录和手动登陆的时候调用
     */
    public static class LoginResultHandler extends Handler {

        /**
         * Holding the Activity weakly lets it be collected after it finishes; messages that arrive
         * afterwards are dropped by the null check below.
         */
        public final WeakReference<Activity> mWeakReference; // WeakReference to the outer activity

        public LoginResultHandler(Activity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = mWeakReference.get();
            if (null == activity) {
                return;
            }
            switch (msg.what) {
                // On this code the server time is saved, a LoginSuccessEvent is posted and the
                // Activity finishes; if the stored flag is false or unset, the permission screen
                // is opened first.
                case 1032: {
                    // 保存服务器时间
                    ServiceUtils.saveServiceTime(ApplicationUtils.getInstance().getContext());
                    EventBus.getDefault().post(new LoginSuccessEvent());
                    LogX.e("readPreferencesInt2" + ApplicationUtils.getInstance().readPreferencesBoolean("QUANXIAN_FLAG", false));
                    if (!ApplicationUtils.getInstance().readPreferencesBoolean("QUANXIAN_FLAG", false)) {
                        ModuleManager.gotoPermissionActivity(activity);
                        activity.finish();
                    } else {
                        activity.finish();
                    }
                }
                break;
                // This code and any other code both log out with cookies cleared and reopen the
                // login page; only this one also shows a toast.
                case 1033:
                    TipToast.tip("获取key失败，请重新登录！");
                    ApplicationUtils.getInstance().logonOutWithClearCookie();
                    gotoLoginActivity(activity);
                    break;
                default:
                    ApplicationUtils.getInstance().logonOutWithClearCookie();
                    gotoLoginActivity(activity);
                    break;
            }
        }
    }

    /**
     * Unsubscribes from push before reopening login; request code 101 comes back to the given
     * Activity's onActivityResult.
     */
    private static void gotoLoginActivity(Activity act) {
        ApplicationUtils.getInstance().newPushSubOrUnSub(false);
        Intent intentLogin = new Intent();
        intentLogin.setClassName(act, "com.mivaro.base.login.ui.activity.LoginManageActivity");
        act.startActivityForResult(intentLogin, 101);
    }

    private void loginPassportSuccess(String result) {
        // Cookie work runs first; a JSON parse failure is only logged, which leaves an empty map,
        // and dealNewUserInfo still runs with the raw result.
        CookieUtils.getInstance().saveCookieValueToSdCard();
        HttpUtil.ConvertCookie();
        Map<String, DefaultJSONParser.JSONDataHolder> calendarSet = new HashMap<>();
        try {
            calendarSet = JsonUtil.buildJSONMap(result);
        } catch (JSONException e) {
            LogX.e(TAG, "exception = " + e.toString());
        }
        LoginUtils.dealNewUserInfo(result, calendarSet, loginResultHandler);

    }

    /**
     * 跳转到登录页面
     */
    public void gotoLogin(Activity act) {
        // Sets the behaviour-report page number to 001 and resets two stored preferences before
        // the login page opens.
        StaticUtils.setPageNo("001");
        initData();
        gotoLoginActivity(act);
    }


    private void initData() {
        ApplicationUtils.getInstance().savePreferencesBoolean("key_open_finger_printer", false);
        ApplicationUtils.getInstance().savePreferencesInt("key_gesture_pwd_error_count", 0);
    }


    /**
     * 设置静默登录监听
     *
     * @param listener
     */
    public void setAutoListener(final AutoLoginResultListener listener) {
        // Replaces the auto listener the registry held before; the caller's listener is called
        // even for a null result, after the reply is processed.
        LoginListenersManager.getInstance().setAutoListener(new AutoLoginResultListener() {
            @Override
            public void loginSuccess(String result) {
                if (result != null) {
                    loginPassportSuccess(result);
                }
                if (listener != null) {
                    listener.loginSuccess(result);
                }
                LogX.e("===tester===AutoLogin===", result);
            }

            @Override
            public void fail() {
                if (listener != null) {
                    listener.fail();
                }
                LogX.e("===tester===AutoLogin===fail");
            }
        });
    }


    public void setLoginSuccessCallBack(final LoginResultListener listener) {
        LoginListenersManager.getInstance().setListener(new LoginResultListener() {
            @Override
            public void LoginResult(Activity activity, String result) {
                // The handler is bound to the Activity that delivered the result before
                // processing, because loginPassportSuccess passes it on.
                loginResultHandler = new LoginResultHandler(activity);
                if (result != null) {
                    loginPassportSuccess(result);
                }
                if (listener != null) {
                    listener.LoginResult(activity, result);
                }
            }

            @Override
            public void finishLogin() {

            }
        });

    }


}
