/*
 * Opens an oven screen through ARouter. gotoOvenActivity picks either the starting route or the
 * running route based on isrun, then sends the file path and five device strings under the key
 * constants defined here. These keys keep a REFRIGERATOR_APK prefix and share their text with
 * RefrigeratorManager's keys.
 */
package com.mivaro.smarthome.modulelibrary;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 烤箱的跳转
 */

public class OvenModuleManager {
    //device_id
    public static final String REFRIGERATOR_APK_DEVICE_ID = "device_id";
    //mc_name
    public static final String REFRIGERATOR_APK_MC_NAME_FLAG = "mc_name";
    //mac_id
    public static final String REFRIGERATOR_APK_MAC_ID = "mac_id";
    //device_category
    public static final String REFRIGERATOR_APK_DEVICE_CATEGORY = "device_category";

    public static final String REFRIGERATOR_APK_MESSAGE_FLAG = "msg";

    public static final String REFRIGERATOR_APK_FILEPATH = "filePath";

    public static void gotoOvenActivity(Context context, String dirFilePath, String deviceId, String macId, String deviceCategory, String mcName, String msg, boolean isrun) {
        // Starts from the starting screen. isrun true switches to the running screen, while isrun
        // false keeps OvenStartingActivity.
        String path = "/suningovenmodule/activity/OvenStartingActivity";
        if (isrun) {
            //运行界面
            path = "/suningovenmodule/activity/OvenMainActivity";
        }
        ARouter.getInstance().build(path).withString(REFRIGERATOR_APK_FILEPATH, dirFilePath).
                withString(REFRIGERATOR_APK_DEVICE_ID, deviceId).
                withString(REFRIGERATOR_APK_MAC_ID, macId).
                withString(REFRIGERATOR_APK_DEVICE_CATEGORY, deviceCategory).
                withString(REFRIGERATOR_APK_MC_NAME_FLAG, mcName).withString(REFRIGERATOR_APK_MESSAGE_FLAG, msg).
                navigation();
    }

}
