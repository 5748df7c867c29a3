/*
 * Wraps the SDK's OTA calls for the upgrade screen: it asks whether new firmware exists and sends
 * the upgrade command, turns the JSON replies into beans and delivers them through callback
 * interfaces. queryUpgradeInfo builds on checkUpdate, which parses the raw reply, and then sorts
 * the parsed result by its ota flag.
 */
package com.mivaro.biucamera.main.ui.setting.upgrade.task;

import android.content.Context;

import com.mivaro.biucamera.main.ui.bean.OtaResponse;
import com.mivaro.biucamera.main.ui.setting.bean.UpgradeSendCommandBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.garlaza.BiuSdkManager;
import com.garlaza.httpwrapper.httpinterface.ICallBack;

public class BiuCameraUpdataTask {
    private final String TAG = BiuCameraUpdataTask.class.getSimpleName();
    private Context mContext;

    public BiuCameraUpdataTask(Context context) {
        mContext = context;
    }

    /**
     * 请求查询固件是否需要更新接口
     *
     * @param callBack 回调
     */
    public void checkUpdate(final IBaseModel.CallBack<OtaResponse> callBack) {
        // The caller's fail receives either the SDK's failure string or, when the success reply
        // cannot be parsed into OtaResponse, a fixed message, so fail covers both transport and
        // parsing problems.
        BiuSdkManager.getInstance().upgradeGetOta(new ICallBack() {
            @Override
            public void onFailed(String s) {
                LogX.e(TAG, "请求数据失败" + s);
                callBack.fail(s);
            }

            @Override
            public void onSuccess(String s) {
                LogX.e(TAG, "请求数据成功" + s);
                try {
                    OtaResponse otaResponse = GsonUtils.fromJson(s, OtaResponse.class);
                    callBack.success(otaResponse);
                } catch (Exception e) {
                    callBack.fail("解析数据失败");
                }
            }
        });
    }


    /**
     * 请求固件升级，发送升级指令
     */
    public void doUpgrade(final BiuCamerSendUpdataResultCallback callback) {
        // Both outcomes carry JSON. A failure reply that cannot be parsed is reported as an
        // error with an empty bean; other exceptions are only printed.
        BiuSdkManager.getInstance().upgradeDoOper(new ICallBack() {
            @Override
            public void onFailed(String s) {
                UpgradeSendCommandBean upgradeSendCommandBean;
                try {
                    LogX.e(TAG, s);
                    upgradeSendCommandBean = GsonUtils.fromJson(s, UpgradeSendCommandBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    upgradeSendCommandBean = GsonUtils.fromJson("{}", UpgradeSendCommandBean.class);
                }
                // Exceptions thrown by the caller's error handler are caught and printed here, so
                // they do not propagate back into the SDK callback.
                try {
                    callback.sendPpgradeCommandEorre(upgradeSendCommandBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(String s) {
                try {
                    LogX.e(TAG, s);
                    UpgradeSendCommandBean upgradeSendCommandBean = GsonUtils.fromJson(s, UpgradeSendCommandBean.class);
                    callback.sendPpgradeCommandSuccess(upgradeSendCommandBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Turns the raw query into three outcomes. The error callback carries either the failure
     * string from checkUpdate or, when the classification below throws, the parsed OtaResponse,
     * which is why its parameter is an Object.
     */
    public void queryUpgradeInfo(final BiuCamerUpdataResultCallback callback) {
        checkUpdate(new IBaseModel.CallBack<OtaResponse>() {
            @Override
            public void fail(Object obj) {
                callback.upgradeInfoEorre(obj);
            }

            @Override
            public void success(OtaResponse result) {
                LogX.e(TAG, "----->固件升级返回信息");
                try {
                    //0 未更新  1 已有新版本
                    if (result.getResponseData().getOta().equals("1")) {
                        callback.upgradeInfoSuccessNeedUpdata(result);
                    } else {
                        callback.upgradeInfoSuccessNoNeedUpdata(result);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.upgradeInfoEorre(result);
                }
            }
        });
    }


}
