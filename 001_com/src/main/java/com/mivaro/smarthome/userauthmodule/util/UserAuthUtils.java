/*
 * Static helpers for the auth pages: they check whether a biometric prompt is available, force a
 * logout to the login screen, and report a successful verification. goToLoginActivity resets the
 * gesture failure count, logs out with cookies cleared, calls newPushSubOrUnSub(false) and then
 * opens login. verifySuccess posts a VerifySuccessEvent. Both finish the given context when it is
 * an Activity.
 */
package com.mivaro.smarthome.userauthmodule.util;

import android.app.Activity;
import android.content.Context;

import com.mivaro.smarthome.bean.VerifySuccessEvent;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.userauthmodule.R;
import com.mivaro.smarthome.userauthmodule.biometric.BiometricPromptManager;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Class description：用户认证工具类
 */
public class UserAuthUtils {

    public static boolean isSupportFingerPrinter(Activity activity) {
        return BiometricPromptManager.from(activity).isBiometricPromptEnable();
    }

    public static void goToLoginActivity(Context context) {
        ApplicationUtils.isFirstLogin = true;
        // Clearing the count here keeps the next gesture page from opening already locked.
        ApplicationUtils.getInstance().savePreferencesInt("key_gesture_pwd_error_count", 0);
        ApplicationUtils.getInstance().logonOutWithClearCookie();
        sendSub(context);
        ModuleManager.gotoLoginActivity(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();
        }
    }

    private static void sendSub(Context context) {
        ApplicationUtils.getInstance().newPushSubOrUnSub(false);
    }

    public static void verifySuccess(Context context) {

        EventBus.getDefault().post(new VerifySuccessEvent());
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();
            // Called right after finish, so the fade-in animation applies to this closing
            // transition.
            activity.overridePendingTransition(R.anim.anim_fade_in, R.anim.slide_null);
        }
    }

}
