/*
 * Stores per-device and per-user flags in shared preferences through SharedPreferencesUtils, using
 * the application context. Most keys join a fixed prefix and an id with "_", such as
 * "flag_prepare_light_" plus the device id. The stored device id uses one key with nothing
 * appended. Each getter checks the type of the stored value and returns a default (true, -1 or "")
 * when the value is missing or of another type.
 */
package com.mivaro.wjacamera.helper;

import android.text.TextUtils;

import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.SharedPreferencesUtils;

public class WjaSPHelper {
    // 设备id
    private static final String FLAG_DEVICE_ID = "flag_device_id";
    // 是否需要等灯标志符
    private static final String FLAG_PREPARE_LIGHT = "flag_prepare_light";
    // 预绑认证code
    private static final String FLAG_PREPARE_LINK_CODE = "flag_prepare_link_code";
    // 注册标志符
    private static final String FLAG_REGISTER_ID = "flag_register_id";
    //连接符
    private static final String SYMBOL_JOIN = "_";

    /**
     * 查询网关是否需要等亮灯操作
     *
     * @return
     */
    public static boolean getLightStatus(String mServerDeviceId) {
        // The stored default is true, so a device that was never set is treated as needing to wait
        // for the light.
        Object isNeedLightObj = SharedPreferencesUtils.getParam(ApplicationUtils.getInstance().getContext(),
                FLAG_PREPARE_LIGHT + SYMBOL_JOIN + mServerDeviceId, true);

        if (isNeedLightObj instanceof Boolean) {
            // 需要等待亮灯操作
            return (boolean) isNeedLightObj;
        } else {
            // 默认需要等待亮灯操作
            return true;
        }
    }

    /**
     * 获取预绑码，不存在时返回-1
     */
    public static long getPreLinkCode(String deviceId) {
        // -1 means no code, so a code stored as -1 reads the same as a missing one.
        Object object = SharedPreferencesUtils.getParam(ApplicationUtils.getInstance().getContext(),
                FLAG_PREPARE_LINK_CODE + SYMBOL_JOIN + deviceId, -1L);
        if (object instanceof Long) {
            return (long) object;
        } else {
            return -1L;
        }
    }

    /**
     * 获取注册id
     *
     * @return 注册id
     */
    public static String getRegisterId() {
        String userId = getUserId();
        // With no logged-in user, getUserId gives null and the key becomes
        // "flag_register_id_null", shared by every logged-out read and write.
        Object object = SharedPreferencesUtils.getParam(ApplicationUtils.getInstance().getContext(),
                FLAG_REGISTER_ID + SYMBOL_JOIN + userId, "");
        if (object instanceof String && !TextUtils.isEmpty((String) object)) {
            return (String) object;
        } else {
            return "";
        }
    }

    /**
     * 获取用户id
     */
    private static String getUserId() {
        UserBean mUserInfo = ApplicationUtils.getInstance().getUserBean();
        return mUserInfo != null ? mUserInfo.userId : null;
    }

    /**
     * 取得该路由器分配的uid
     */
    public static String getWjaDeviceid() {
        // A single key, not per device or per user, so each call to setWjaDeviceId replaces the
        // last value.
        Object object = SharedPreferencesUtils.getParam(ApplicationUtils.getInstance().getContext(),
                FLAG_DEVICE_ID, "");
        if (object instanceof String && !TextUtils.isEmpty((String) object)) {
            return (String) object;
        } else {
            return "";
        }
    }

    /**
     * 设置网关是否需要等亮灯
     */
    public static void setLight(String mServerDeviceId, boolean isNeed) {
        SharedPreferencesUtils.setParam(ApplicationUtils.getInstance().getContext(),
                FLAG_PREPARE_LIGHT + SYMBOL_JOIN + mServerDeviceId, isNeed);
    }

    /**
     * 存储预绑码
     */
    public synchronized static void setPreLinkCode(String deviceId, long code) {
        // Only this setter holds the class lock; the other setters write without it.
        SharedPreferencesUtils.setParam(ApplicationUtils.getInstance().getContext(),
                FLAG_PREPARE_LINK_CODE + SYMBOL_JOIN + deviceId, code);
    }

    /**
     * 设置注册id
     */
    public static void setRegisterId(String data) {
        String userId = getUserId();
        SharedPreferencesUtils.setParam(ApplicationUtils.getInstance().getContext(),
                FLAG_REGISTER_ID + SYMBOL_JOIN + userId, data);
    }


    /**
     * 设置该路由器分配的uid
     */
    public static void setWjaDeviceId(String json) {
        SharedPreferencesUtils.setParam(ApplicationUtils.getInstance().getContext(),
                FLAG_DEVICE_ID, json);
    }
}
