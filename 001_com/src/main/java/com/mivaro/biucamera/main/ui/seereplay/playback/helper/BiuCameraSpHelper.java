/*
 * Stores per-device camera flags and a password in shared preferences through
 * SharedPreferencesUtils, building each key by joining a flag string and the device MAC with an
 * underscore. Each getter reads with a default and falls back again if the stored value has
 * another type. The first-time methods read and consume a flag in one call: they act on or return
 * true once, then write false, so only the first call per device sees it. Keys for the prompt and
 * first-cruise flags put the MAC before the flag and the others put it after, so the two styles
 * never share a key.
 */
package com.mivaro.biucamera.main.ui.seereplay.playback.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SharedPreferencesUtils;

public class BiuCameraSpHelper {
    /**
     * These three one-shot flags form device-first keys (MAC + "_" + flag); the remaining flag
     * constants form flag-first keys.
     */
    private static final String FLAG_FIRST_ISFIRSTSHOWCRUISE = "biucamera_flag_first_isFirstShowCruise";
    private static final String FLAG_FIRST_ISFIRSTSHOWCRUISETIME = "biucamera_flag_first_isFirstShowCruiseTime";
    private static final String FLAG_FIRST_ISFIRSTSHOWPTZPROMPT = "flag_first_isFirstShowPtzPrompt";


    private static final String FLAG_FIRST_INPUT_PWD = "flag_first_input_pwd";
    private static final String FLAG_IS_MUTE = "flag_is_mute";
    private static final String FLAG_FIRST_CONFLICT_CRUISE = "flag_first_conflict_cruise";
    private static final String SYMBOL_JOIN = "_";


    public static String getNewPwd(Context context, String deviceMac) {
        StringBuilder sb = new StringBuilder();
        sb.append(FLAG_FIRST_INPUT_PWD)
                .append(SYMBOL_JOIN)
                .append(deviceMac);
        // A MAC "AA" gives the key "flag_first_input_pwd_AA"; a missing, empty or non-String value
        // makes the method return the fixed default below instead.
        Object objectValue = SharedPreferencesUtils.getParam(context, sb.toString(), "");
        if (objectValue instanceof String) {
            if (!TextUtils.isEmpty((String) objectValue)) {
                return (String) objectValue;
            }
        }
        return "123456";
    }

    public static void setNewPwd(Context context, String pwd, String deviceMac) {
        StringBuilder sb = new StringBuilder();
        sb.append(FLAG_FIRST_INPUT_PWD)
                .append(SYMBOL_JOIN)
                .append(deviceMac);
        SharedPreferencesUtils.setParam(context, sb.toString(), pwd);
    }

    public static void setMuteStatus(Context context, String deviceMac, boolean isOpen) {
        StringBuilder sb = new StringBuilder();
        sb.append(FLAG_IS_MUTE)
                .append(SYMBOL_JOIN)
                .append(deviceMac);
        // setMuteStatus and getMuteStatus share this key; nothing else here reads it.
        SharedPreferencesUtils.setParam(context, sb.toString(), isOpen);
    }


    public static boolean getMuteStatus(Context context, String deviceMac) {
        StringBuilder sb = new StringBuilder();
        sb.append(FLAG_IS_MUTE)
                .append(SYMBOL_JOIN)
                .append(deviceMac);
        // An unset key reads as true through the default; only a value stored with another type
        // yields false.
        Object objectValue = SharedPreferencesUtils.getParam(context, sb.toString(), true);
        if (objectValue instanceof Boolean) {
            Boolean isOpen = (Boolean) objectValue;
            return isOpen;
        }
        return false;
    }

    public static void setFirstCruise(Context context, String deviceMac, boolean isFirstCuries) {
        StringBuilder sb = new StringBuilder();
        sb.append(FLAG_FIRST_CONFLICT_CRUISE)
                .append(SYMBOL_JOIN)
                .append(deviceMac);
        // This writes the key read by getCruiseConflict, not the one getFirstCruise reads and
        // consumes.
        SharedPreferencesUtils.setParam(context, sb.toString(), isFirstCuries);
    }

    public static boolean getCruiseConflict(Context context, String deviceMac) {
        StringBuilder sb = new StringBuilder();
        sb.append(FLAG_FIRST_CONFLICT_CRUISE)
                .append(SYMBOL_JOIN)
                .append(deviceMac);
        // Unlike getMuteStatus, a non-Boolean stored value also resolves to true here.
        Object objectValue = SharedPreferencesUtils.getParam(context, sb.toString(), true);
        if (objectValue instanceof Boolean) {
            Boolean isFirst = (Boolean) objectValue;
            return isFirst;
        }
        return true;
    }

    /**
     * 第一次进行旋转时显示提示，否则隐藏
     */
    public static void setFirstPtzPrompt(final Context context, String deviceMac, LinearLayout frameLayout) {
        LogX.e("===openPtzView===", "===openPtzView===" + 2);
        // With a null context or layout, or an empty MAC, nothing is read, written or shown.
        if (context != null && !TextUtils.isEmpty(deviceMac) && frameLayout != null) {
            LogX.e("===openPtzView===", "===openPtzView===" + 3);
            StringBuilder sb = new StringBuilder();
            sb.append(deviceMac)
                    .append(SYMBOL_JOIN);
            sb.append(FLAG_FIRST_ISFIRSTSHOWPTZPROMPT);
            Object objectValue = SharedPreferencesUtils.getParam(context, sb.toString(), true);
            if (objectValue instanceof Boolean) {
                LogX.e("===openPtzView===", "===openPtzView===" + 4);
                Boolean isFirst = (Boolean) objectValue;
                if (isFirst) {
                    LogX.e("===openPtzView===", "===openPtzView===" + 5);
                    frameLayout.setVisibility(View.VISIBLE);
                    // Writing false right after showing the layout makes the prompt appear only on
                    // the first call per device; later calls take the else branch.
                    SharedPreferencesUtils.setParam(context, sb.toString(), false);
                } else {
                    LogX.e("===openPtzView===", "===openPtzView===" + 6);
                    // Only a visible layout is changed; an INVISIBLE one is left as it is.
                    if (frameLayout.getVisibility() == View.VISIBLE) {
                        frameLayout.setVisibility(View.GONE);
                    }
                }
            }

        }
    }

    /**
     * 返回是否是第一次进行巡航
     */
    public static boolean getFirstCruise(Context context, String deviceMac) {
        // Invalid arguments return false without touching storage, the same answer a consumed flag
        // gives.
        if (context != null && !TextUtils.isEmpty(deviceMac)) {
            StringBuilder sb = new StringBuilder();
            sb.append(deviceMac)
                    .append(SYMBOL_JOIN);
            sb.append(FLAG_FIRST_ISFIRSTSHOWCRUISE);
            Object objectValue = SharedPreferencesUtils.getParam(context, sb.toString(), true);
            if (objectValue instanceof Boolean) {
                Boolean isFirst = (Boolean) objectValue;
                if (isFirst) {
                    SharedPreferencesUtils.setParam(context, sb.toString(), false);
                }
                return isFirst;
            }

        }
        return false;
    }

    /**
     * 返回是否是第一次设置巡航时间
     */
    public static boolean setFirstCruiseTime(Context context, String deviceMac) {
        // Apart from clearing the flag, this method stores nothing: it returns true on the first
        // call per device and false afterwards.
        if (context != null && !TextUtils.isEmpty(deviceMac)) {
            StringBuilder sb = new StringBuilder();
            sb.append(deviceMac)
                    .append(SYMBOL_JOIN);
            sb.append(FLAG_FIRST_ISFIRSTSHOWCRUISETIME);
            Object objectValue = SharedPreferencesUtils.getParam(context, sb.toString(), true);
            if (objectValue instanceof Boolean) {
                Boolean isFirst = (Boolean) objectValue;
                if (isFirst) {
                    SharedPreferencesUtils.setParam(context, sb.toString(), false);
                }
                return isFirst;
            }

        }
        return false;
    }


}
