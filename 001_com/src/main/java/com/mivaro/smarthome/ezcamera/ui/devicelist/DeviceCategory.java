/*
 * Maps each device category to the string resource used as its label; IP_CAMERA is the only
 * constant.
 */
package com.mivaro.smarthome.ezcamera.ui.devicelist;

import com.mivaro.smarthome.ezcamera.R;

public enum DeviceCategory {

    IP_CAMERA(R.string.add_device);

    private int textResId;

    DeviceCategory(int textResId) {
        this.textResId = textResId;
    }

    public int getTextResId() {
        return textResId;
    }
}
