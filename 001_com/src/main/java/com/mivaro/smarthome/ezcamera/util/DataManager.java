package com.mivaro.smarthome.ezcamera.util;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.mivaro.smarthome.snnetconfiglibrary.manager.thirdcamera.ezviz.YSCameraManager;

/**
 * What the camera screens share: the verify code of a device serial (the one scanned from the
 * camera's code when it was added) and the image loader's bitmap pool for decrypted pictures.
 */
public class DataManager {
    private static final DataManager INSTANCE = new DataManager();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public String getDeviceSerialVerifyCode(String deviceSerial) {
        YSCameraManager manager = YSCameraManager.getInstance();
        return !TextUtils.isEmpty(deviceSerial) && deviceSerial.equals(manager.getSerialNo())
                ? manager.getSerialVerifyCode() : null;
    }

    public BitmapPool getBitmapPool(Context context) {
        return Glide.get(context).getBitmapPool();
    }
}
