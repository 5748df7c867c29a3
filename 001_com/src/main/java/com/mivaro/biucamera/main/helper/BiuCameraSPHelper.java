/*
 * Wraps SharedPreferencesUtils with keys built as flag + "_" + id. The register id is stored per
 * logged-in user, and the light flag and link code are stored per device id. Each getter checks
 * the type of the object it reads back and returns a fixed default when the type does not match.
 */
package com.mivaro.biucamera.main.helper;

import android.text.TextUtils;

import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.SharedPreferencesUtils;

public class BiuCameraSPHelper {

    private static final String SYMBOL_JOIN = "_";

    private static final String FLAG_REGISTER_ID = "flag_register_id";
    private static final String FLAG_PREPARE_LIGHT = "flag_prepare_light";
    private static final String FLAG_PREPARE_LINK_CODE = "flag_prepare_link_code";

    /**
     * Returns null when there is no user bean. String concatenation then ends the key in "_null",
     * so every call made without a user shares one key.
     */
    private static String getUserId() {
        String userId = null;
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (userBean != null) {
            userId = userBean.userId;
        }
        return userId;
    }
    // ******************************************* registerId 开始 ****************************************

    /**
     * 未保存时返回""
     *
     * @return registerId
     */
    public static String getRegisterId() {
        String userId = getUserId();
        String registerId = "";
        // For example, user id "42" reads the key "flag_register_id_42".
        Object object = SharedPreferencesUtils.getParam(ApplicationUtils.getInstance().getContext(), FLAG_REGISTER_ID + SYMBOL_JOIN + userId, "");
        // A stored value that is not a String leaves registerId as "".
        if (object instanceof String) {
            registerId = (String) object;
            // Turns a null string into "", so callers never get null here.
            if (TextUtils.isEmpty(registerId)) {
                registerId = "";
            }
        }
        return registerId;
    }

    public static void setRegisterId(String registerId) {
        String userId = getUserId();
        SharedPreferencesUtils.setParam(ApplicationUtils.getInstance().getContext(), FLAG_REGISTER_ID + SYMBOL_JOIN + userId, registerId);
    }
    // ******************************************* registerId 结束 ****************************************

    public static void setLight(String deviceId, boolean isOpen) {
        SharedPreferencesUtils.setParam(ApplicationUtils.getInstance().getContext(), FLAG_PREPARE_LIGHT + SYMBOL_JOIN + deviceId, isOpen);
    }

    public static boolean getLightStatus(String deviceId) {
        // Defaults to true when nothing is stored for the device or the stored value is not a
        // Boolean.
        boolean lightSatus = true;
        //设备是否开启灯
        Object isOpen = SharedPreferencesUtils.getParam(ApplicationUtils.getInstance().getContext(), FLAG_PREPARE_LIGHT + SYMBOL_JOIN + deviceId, true);
        if (isOpen instanceof Boolean) {
            lightSatus = (boolean) isOpen;
        }
        return lightSatus;
    }

    /**
     * Synchronized on the class, so concurrent calls to this setter run one at a time; the getter
     * is not synchronized.
     */
    public static synchronized void setPreLinkCode(String deviceId, long linkCode) {
        SharedPreferencesUtils.setParam(ApplicationUtils.getInstance().getContext(), FLAG_PREPARE_LINK_CODE + SYMBOL_JOIN + deviceId, linkCode);
    }

    public static long getPreLinkCode(String deviceId) {
        // -1 is returned both when no code is stored and when the stored value is not a Long, for
        // example if it was stored as an Integer.
        Object object = SharedPreferencesUtils.getParam(ApplicationUtils.getInstance().getContext(), FLAG_PREPARE_LINK_CODE + SYMBOL_JOIN + deviceId, -1l);
        if (object instanceof Long) {
            return (long) object;
        }
        return -1;
    }
}
