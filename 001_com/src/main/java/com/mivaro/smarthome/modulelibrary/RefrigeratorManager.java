/*
 * Opens the refrigerator screen through ARouter. It sends the device id, MAC id, category, name
 * and message as string extras under the key constants declared here, whose text matches
 * OvenModuleManager's keys.
 */
package com.mivaro.smarthome.modulelibrary;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 冰箱的跳转
 */

public class RefrigeratorManager {

    public static String REFRIGERATOR_ACTIVITY_ACTION = "com.mivaro.smarthome.refrigerator.activity.RefrigeratorActivity";

    //device_id
    public static final String REFRIGERATOR_APK_DEVICE_ID = "device_id";
    //mc_name
    public static final String REFRIGERATOR_APK_MC_NAME_FLAG = "mc_name";
    //mac_id
    public static final String REFRIGERATOR_APK_MAC_ID = "mac_id";
    //device_category
    public static final String REFRIGERATOR_APK_DEVICE_CATEGORY = "device_category";

    public static final String REFRIGERATOR_APK_MESSAGE_FLAG = "msg";


    /**
     * Each argument goes into the extras as given, with no checks; the target is chosen by the
     * literal route path, not by REFRIGERATOR_ACTIVITY_ACTION.
     */
    public static void gotoRefrigeratorActivity(Context context, String deviceId, String macId, String deviceCategory, String mcName, String msg) {
        ARouter.getInstance().build("/refrigerator/activity/RefrigeratorActivity").withString(REFRIGERATOR_APK_DEVICE_ID, deviceId).
                withString(REFRIGERATOR_APK_MAC_ID, macId).
                withString(REFRIGERATOR_APK_DEVICE_CATEGORY, deviceCategory).
                withString(REFRIGERATOR_APK_MC_NAME_FLAG, mcName).withString(REFRIGERATOR_APK_MESSAGE_FLAG, msg).
                navigation();
    }

}
