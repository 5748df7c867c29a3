/*
 * Receives the result of the firmware version query: an error, a newer version available, or no
 * newer version.
 */
package com.mivaro.biucamera.main.ui.setting.upgrade.task;

import com.mivaro.biucamera.main.ui.bean.OtaResponse;

/**
 * @Title : 回调通知
 */

public interface BiuCamerUpdataResultCallback {
    void upgradeInfoEorre(Object object);

    void upgradeInfoSuccessNeedUpdata(OtaResponse otaResponse);

    void upgradeInfoSuccessNoNeedUpdata(OtaResponse otaResponse);
}
