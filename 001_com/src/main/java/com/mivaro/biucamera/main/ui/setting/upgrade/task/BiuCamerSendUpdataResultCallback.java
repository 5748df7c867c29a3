/*
 * Receives the outcome of sending the upgrade command, with the reply parsed into a bean on both
 * the error and the success path.
 */
package com.mivaro.biucamera.main.ui.setting.upgrade.task;

import com.mivaro.biucamera.main.ui.setting.bean.UpgradeSendCommandBean;

/**
 * @Title : 回调通知
 */

public interface BiuCamerSendUpdataResultCallback {
    void sendPpgradeCommandEorre(UpgradeSendCommandBean upgradeSendCommandBean);

    void sendPpgradeCommandSuccess(UpgradeSendCommandBean upgradeSendCommandBean);
}
