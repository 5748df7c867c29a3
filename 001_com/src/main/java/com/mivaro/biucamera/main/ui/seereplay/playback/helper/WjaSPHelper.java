/*
 * Reads and writes per-device light and link-code values and a per-user register id in shared
 * preferences. It always uses the application context from ApplicationUtils, so callers pass no
 * Context. Keys join a flag string, an underscore and either the device MAC or the current user
 * id. Getters supply a default and re-check the stored type, returning that default when the type
 * differs.
 */
package com.mivaro.biucamera.main.ui.seereplay.playback.helper;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.SharedPreferencesUtils;

public class WjaSPHelper {
    private static final String FLAG_PREPARE_LIGHT = "flag_prepare_light";
    private static final String FLAG_REGISTER_ID = "flag_register_id";
    private static final String FLAG_PREPARE_LINK_CODE = "flag_prepare_link_code";
    private static final String SYMBOL_JOIN = "_";


    public static boolean getLightStatus(String deviceMac) {
        StringBuilder sb = new StringBuilder();
        sb.append(FLAG_PREPARE_LIGHT)
                .append(SYMBOL_JOIN)
                .append(deviceMac);
        Context context = ApplicationUtils.getInstance().getContext();
        // An unset or non-Boolean value reads as true.
        Object objectValue = SharedPreferencesUtils.getParam(context, sb.toString(), true);
        if (objectValue instanceof Boolean) {
            return (Boolean) objectValue;
        }
        return true;
    }

    public static void setLight(String deviceMac, boolean isOpen) {
        StringBuilder sb = new StringBuilder();
        sb.append(FLAG_PREPARE_LIGHT)
                .append(SYMBOL_JOIN)
                .append(deviceMac);
        Context context = ApplicationUtils.getInstance().getContext();
        SharedPreferencesUtils.setParam(context, sb.toString(), isOpen);
    }


    public static long getPreLinkCode(String deviceMac) {
        StringBuilder sb = new StringBuilder();
        sb.append(FLAG_PREPARE_LINK_CODE)
                .append(SYMBOL_JOIN)
                .append(deviceMac);
        Context context = ApplicationUtils.getInstance().getContext();
        // The -1 default marks that no code is stored; a value stored with another type also gives
        // -1.
        Object objectValue = SharedPreferencesUtils.getParam(context, sb.toString(), -1L);
        if (objectValue instanceof Long) {
            return (Long) objectValue;
        }
        return -1l;
    }

    /**
     * static synchronized locks on the class, so concurrent setPreLinkCode calls run one at a
     * time; getPreLinkCode takes no lock.
     */
    public static synchronized void setPreLinkCode(String deviceMac, long code) {
        StringBuilder sb = new StringBuilder();
        sb.append(FLAG_PREPARE_LINK_CODE)
                .append(SYMBOL_JOIN)
                .append(deviceMac);
        Context context = ApplicationUtils.getInstance().getContext();
        SharedPreferencesUtils.setParam(context, sb.toString(), code);
    }

    /**
     * 获取注册id
     */
    public static String getRegisterId() {
        // With no user bean the id is null, and StringBuilder appends it as the text "null", so
        // all reads and writes made without a user share one key.
        String userId =getUserId();
        StringBuilder sb = new StringBuilder();
        sb.append(FLAG_REGISTER_ID)
                .append(SYMBOL_JOIN)
                .append(userId);
        Context context = ApplicationUtils.getInstance().getContext();
        Object objectValue = SharedPreferencesUtils.getParam(context, sb.toString(), "");
        if (objectValue instanceof String) {
            if (!TextUtils.isEmpty((String) objectValue)) {
                return (String) objectValue;
            }
        }
        // Missing, empty or non-String values all return an empty string.
        return "";
    }

    private static String getUserId() {
        UserBean mUserBean = ApplicationUtils.getInstance().getUserBean();
        String userId = null;
        if (mUserBean != null) {
            userId = mUserBean.userId;
        }
        return userId;
    }

    /**
     * 设置注册id
     */
    public static void setRegisterId(String regid) {
        // Uses the same key rule as getRegisterId, so a value written without a user bean is read
        // back only while there is still none.
        String mUserId = getUserId();
        StringBuilder sb = new StringBuilder();
        sb.append(FLAG_REGISTER_ID)
                .append(SYMBOL_JOIN)
                .append(mUserId);
        Context context = ApplicationUtils.getInstance().getContext();
        SharedPreferencesUtils.setParam(context, sb.toString(), regid);
    }


}
