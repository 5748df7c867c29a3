/*
 * Stores per-device settings in shared preferences by joining a flag name and the device id with
 * "_": password, mute, cruise-conflict and one-time prompt flags. Getters read a stored value and
 * fall back to a default when it is missing or of the wrong type. The first-show methods read a
 * flag that defaults to true and then write false, so each prompt appears once per device. Flags
 * for the password, mute and conflict put the flag before the id, and the first-show flags put the
 * id first.
 */
package com.mivaro.wjacamera.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.mivaro.smarthome.utils.SharedPreferencesUtils;

public class SPHelper {
    private static final String FLAG_FIRST_INPUT_PWD = "flag_first_input_pwd";
    private static final String FLAG_IS_MUTE = "flag_is_mute";
    private static final String FLAG_FIRST_CONFLICT_CRUISE = "flag_first_conflict_cruise";
    private static final String FLAG_FIRST_ISFIRSTSHOWCRUISE = "flag_first_isFirstShowCruise";
    private static final String FLAG_FIRST_ISFIRSTSHOWCRUISETIME = "flag_first_isFirstShowCruiseTime";
    private static final String FLAG_FIRST_ISFIRSTSHOWPTZPROMPT = "flag_first_isFirstShowPtzPrompt";
    private static final String SYMBOL_JOIN = "_";

    public static String getNewPwd(Context context, String did) {
        // The key is the flag, "_", then the device id.
        Object param = SharedPreferencesUtils.getParam(context, FLAG_FIRST_INPUT_PWD + SYMBOL_JOIN + did, "");
        String newPwd = "";
        if (param instanceof String) {
            newPwd = (String) param;
        }
        // An empty or non-string value returns a built-in default password.
        return TextUtils.isEmpty(newPwd) ? "123456" : newPwd;
    }

    public static boolean getMuteStatus(Context context, String did) {
        // Defaults to true when nothing is stored, but a value that is not a Boolean gives false.
        Object param = SharedPreferencesUtils.getParam(context, FLAG_IS_MUTE + SYMBOL_JOIN + did, true);
        boolean isMute = false;
        if (param instanceof Boolean) {
            isMute = (boolean) param;
        }
        return isMute;
    }


    public static boolean getCruiseConflict(Context context, String did) {
        Object conflictCruise = SharedPreferencesUtils.getParam(context, FLAG_FIRST_CONFLICT_CRUISE + SYMBOL_JOIN + did, true);
        // A missing or non-Boolean value counts as conflict (true).
        boolean isConflict = true;
        if (conflictCruise instanceof Boolean) {
            isConflict = (boolean) conflictCruise;
        }
        return isConflict;
    }

    public static void setNewPwd(Context context, String pwd, String did) {
        SharedPreferencesUtils.setParam(context, FLAG_FIRST_INPUT_PWD + SYMBOL_JOIN + did, pwd);
    }


    /**
     * Writes the conflict flag that getCruiseConflict reads; it shares only its name with the
     * one-time overload below.
     */
    public static void setFirstCruise(Context context, String did,boolean isConflict) {
        SharedPreferencesUtils.setParam(context,FLAG_FIRST_CONFLICT_CRUISE + SYMBOL_JOIN + did,isConflict);
    }

    /**
     * 首次巡航
     */
    public static boolean setFirstCruise(Context context, String did) {
        // Read-and-clear: the first call for a device returns true and writes false, so later
        // calls return false.
        if (context == null || TextUtils.isEmpty(did)) {
            return false;
        }
        // Here the device id comes before the flag, unlike the password, mute and conflict keys.
        Object param = SharedPreferencesUtils.getParam(context, did + SYMBOL_JOIN + FLAG_FIRST_ISFIRSTSHOWCRUISE, true);
        if (param instanceof Boolean) {
            boolean isFirstShow = (boolean) param;
            if (isFirstShow) {
                SharedPreferencesUtils.setParam(context, did + SYMBOL_JOIN + FLAG_FIRST_ISFIRSTSHOWCRUISE, false);
            }
            return isFirstShow;
        }
        return false;
    }

    /**
     * 首次巡航时间
     */
    public static boolean setFirstCruiseTime(Context context, String did) {
        if (context == null || TextUtils.isEmpty(did)) {
            return false;
        }
        // Same one-time pattern as setFirstCruise, under its own key.
        Object param = SharedPreferencesUtils.getParam(context, did + SYMBOL_JOIN + FLAG_FIRST_ISFIRSTSHOWCRUISETIME, true);
        if (param instanceof Boolean) {
            boolean isFirstShow = (boolean) param;
            if (isFirstShow) {
                SharedPreferencesUtils.setParam(context, did + SYMBOL_JOIN + FLAG_FIRST_ISFIRSTSHOWCRUISETIME, false);
            }
            return isFirstShow;
        }
        return false;
    }

    /**
     * 首次PTZ方向控制提示
     */
    public static void setFirstPtzPrompt(Context context, String did, LinearLayout llPtzPrompt) {
        // Does nothing unless the context, the id and the prompt view are all present.
        if (context == null || TextUtils.isEmpty(did) || llPtzPrompt == null) {
            return;
        }
        Object param = SharedPreferencesUtils.getParam(context, did + SYMBOL_JOIN + FLAG_FIRST_ISFIRSTSHOWPTZPROMPT, true);
        if (param instanceof Boolean) {
            boolean isFirstShow = (boolean) param;
            // The first time, the prompt is shown and the flag is cleared at once, so it stays
            // hidden on later screens.
            if (isFirstShow) {
                llPtzPrompt.setVisibility(View.VISIBLE);
                SharedPreferencesUtils.setParam(context, did + SYMBOL_JOIN + FLAG_FIRST_ISFIRSTSHOWPTZPROMPT, false);
            } else {
                // Later calls hide a prompt that is still visible.
                if (llPtzPrompt.getVisibility() == View.VISIBLE)
                    llPtzPrompt.setVisibility(View.GONE);
            }
        }
    }

    public static void setMuteStatus(Context context, String did, boolean isMute) {
        SharedPreferencesUtils.setParam(context, FLAG_IS_MUTE + SYMBOL_JOIN + did, isMute);
    }
}
