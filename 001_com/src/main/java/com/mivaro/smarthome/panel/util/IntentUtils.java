/*
 * Builds the extras for the washing-state screen only while a stored flag allows it. The "mOnShow"
 * value in SPUtils must be "0", and the call switches it to "1". Any other value yields null,
 * including an unset key, which reads as "".
 */
package com.mivaro.smarthome.panel.util;

import android.app.Activity;
import android.os.Bundle;

/**
 * @描述: 界面跳转工具
 */
public class IntentUtils {
    public static int RESULT_GOTO_PANELACTIVITY = 178;
    public static int RESULT_GOTO_DEVICELIST = 179;

    public static Bundle gotoWashingStateActivity(final Activity activity, String mac_id, String mc_name, String device_category, int device_status, String value) {
        Bundle bundle = null;
        if (SPUtils.getString(activity, "mOnShow").equals("0")) {
            SPUtils.saveString(activity, "mOnShow", "1");
            bundle = new Bundle();
            bundle.putString("mac_id", mac_id);
            bundle.putString("mc_name", mc_name);
            bundle.putString("device_category", device_category);
            bundle.putInt("panel_style", device_status);
            bundle.putString("value", value);
        } else {
            bundle = null;
        }
        return bundle;
    }
}
