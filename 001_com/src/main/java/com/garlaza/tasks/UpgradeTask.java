/*
 * Wraps two OTA firmware calls for the camera configured in BiuSdkConfig: one asks for new version
 * information, and the other tells the device to start upgrading. Each posts a small map through
 * HttpHelper and passes the raw reply string unchanged to the caller's ICallBack.
 */
package com.garlaza.tasks;

import com.garlaza.BiuSdkConfig;
import com.garlaza.constants.BiuCameraConstants;
import com.garlaza.httpwrapper.http.HttpHelper;
import com.garlaza.httpwrapper.httpinterface.ICallBack;
import com.garlaza.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class UpgradeTask {

    public static final String TAG = "UpgradeTask";

    /**
     * 执行OTA升级
     * @param iCallBack 回调
     */
    public void upgradeDoOper(ICallBack iCallBack) {
        // This outer try covers only building and posting the request; an exception there is
        // printed and the caller's callback is never invoked.
        try {
            Map<String, Object> cmd = new HashMap<>();
            // The command goes as a nested map under "cmd", so the body contains an object, not a
            // flat string field.
            cmd.put("otaStart", "1");

            Map<String, Object> params = new HashMap<>();
            params.put("deviceId", BiuSdkConfig.getCameraDeviceId());
            params.put("cmd", cmd);
            HttpHelper.obtain().post(BiuCameraConstants.BIUCAMERA_SHSYS_OPER, null, params, new ICallBack() {
                @Override
                public void onFailed(String message) {
                    LogUtils.e(TAG, "upgradeDoOper onFailed: " + message);
                    if (null != iCallBack) {
                        iCallBack.onFailed(message);
                    }
                }

                @Override
                public void onSuccess(String message) {
                    // This try keeps an exception thrown by the caller's onSuccess inside this
                    // wrapper, so it is only logged.
                    try {
                        LogUtils.e(TAG, "upgradeDoOper onSuccess: " + message);
                        if (null != iCallBack) {
                            iCallBack.onSuccess(message);
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, "upgradeDoOper onSuccess Exception: " + e.toString());
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取新版本信息
     * @param iCallBack 回调
     */
    public void upgradeGetOta(ICallBack iCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", BiuSdkConfig.getCameraDeviceId());
        // Both version fields are sent as empty strings and never as the device's actual versions.
        params.put("romVersion", "");
        params.put("mcuVersion", "");
        HttpHelper.obtain().post(BiuCameraConstants.BIUCAMERA_SHSYS_GETOTA, null, params, new ICallBack() {
            @Override
            public void onFailed(String message) {
                LogUtils.e(TAG, "upgradeGetOta onFailed: " + message);
                if (null != iCallBack) {
                    iCallBack.onFailed(message);
                }
            }

            @Override
            public void onSuccess(String message) {
                try {
                    LogUtils.e(TAG, "upgradeGetOta onSuccess: " + message);
                    if (null != iCallBack) {
                        iCallBack.onSuccess(message);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "upgradeGetOta onSuccess Exception: " + e.toString());
                    e.printStackTrace();
                }
            }
        });
    }
}
