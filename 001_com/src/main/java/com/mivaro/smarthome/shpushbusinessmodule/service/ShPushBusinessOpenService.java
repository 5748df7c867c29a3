/*
 * Exposes push-module operations to other modules through an ARouter route, mostly by delegating:
 * subscriptions go to ShNewPushUtils, message fetching goes to QueryMessageUtils and service start
 * goes to ShPushService. It also uploads device and user info to the Yx push SDK. Two preference
 * flags, set true by the SDK callbacks on success and false on failure, let uploadDataToXyServer
 * retry only what has not yet succeeded. init must run before getMessageList, since that call uses
 * the stored context.
 */
package com.mivaro.smarthome.shpushbusinessmodule.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.shlinepush.service.ShPushService;
import com.mivaro.smarthome.modulelibrary.service.IShPushBusinessModuleService;
import com.mivaro.smarthome.shpushbusinessmodule.utils.QueryMessageUtils;
import com.mivaro.smarthome.shpushbusinessmodule.utils.ShNewPushUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.yxpush.lib.YxPushManager;
import com.yxpush.lib.bean.YxAppInfo;
import com.yxpush.lib.inter.YxGatherInfoReceiver;
import com.yxpush.lib.utils.YxLogUtils;

/**
 * 暴露给外部的服务
 */
@Route(path = "/ShPushBusinessModule/subAndUnSubService")
public class ShPushBusinessOpenService implements IShPushBusinessModuleService {

    private Context mContext;
    private static final String TAG = "ShPushBusinessOpenService";
    /**
     * Cached copies of the YX_DEVICE_INFO and YX_USER_INFO preferences; each also serves as the
     * default when its preference is absent, so both start false.
     */
    private boolean isUploadYxDeviceInfo = false;
    private boolean isUploadYxUserInfo = false;

    private void gashDevice() {
        YxLogUtils.i(TAG, "gashDevice is click");
        YxAppInfo yxAppInfo = new YxAppInfo.DeviceInfoBuilder("1")
                .build();
        // The callback result, not the call itself, decides the flag: success stores
        // YX_DEVICE_INFO true so later uploads skip this step, and failure stores false so it is
        // sent again.
        YxPushManager.gatherDeviceInfo(ApplicationUtils.getInstance().getApplication(), yxAppInfo,
                new YxGatherInfoReceiver() {
                    @Override
                    public void onGatherInfoFailure(String s) {
                        YxLogUtils.i(TAG, "上传设备采集信息结果失败：" + s);
                        ApplicationUtils.getInstance().savePreferencesBoolean("YX_DEVICE_INFO", false);
                    }

                    @Override
                    public void onGatherInfoSuccess(String s) {
                        YxLogUtils.i(TAG, "上传设备采集信息成功， suningToken = " + s);
                        ApplicationUtils.getInstance().savePreferencesBoolean("YX_DEVICE_INFO", true);
                    }
                });
    }

    private void gashUserInfo() {
        // With no logged-in user nothing is sent and YX_USER_INFO stays unchanged, so the next
        // uploadDataToXyServer call tries again.
        if (ApplicationUtils.getInstance().getUserBean() == null){
            return;
        }
        // Declared final so the anonymous callback can include it in its log lines.
        final String cusNo = ApplicationUtils.getInstance().getUserBean().userId;
        YxAppInfo yxAppInfo = new YxAppInfo.UserInfoBuilder(cusNo)
                .build();
        YxPushManager.gatherUserInfo(ApplicationUtils.getInstance().getApplication(), yxAppInfo,
                new YxGatherInfoReceiver() {
                    @Override
                    public void onGatherInfoFailure(String s) {
                        YxLogUtils.i(TAG, "上传用户"+cusNo+"采集信息结果失败：" + s);
                        ApplicationUtils.getInstance().savePreferencesBoolean("YX_USER_INFO", false);
                    }

                    @Override
                    public void onGatherInfoSuccess(String s) {
                        YxLogUtils.i(TAG, "上传用户"+cusNo+"采集信息" + s);
                        ApplicationUtils.getInstance().savePreferencesBoolean("YX_USER_INFO", true);
                    }
                });
    }

    @Override
    public void uploadDataToXyServer() {
        //上传设备信息
        isUploadYxDeviceInfo = ApplicationUtils.getInstance().readPreferencesBoolean("YX_DEVICE_INFO", isUploadYxDeviceInfo);
        isUploadYxUserInfo = ApplicationUtils.getInstance().readPreferencesBoolean("YX_USER_INFO", isUploadYxUserInfo);
        if (isUploadYxDeviceInfo){
            YxLogUtils.i(TAG, "gashDevice is succeed, no need to upload");
        } else {
            gashDevice();
        }
        //上传用户信息
        if (isUploadYxUserInfo){
            YxLogUtils.i(TAG, "gashUserInfo is succeed, no need to upload");
        } else {
            gashUserInfo();
        }
    }

    @Override
    public void shNewPushSub() {
        ShNewPushUtils.sendNewShSub();
    }

    @Override
    public void shNewPushUnLoginSub() {
        ShNewPushUtils.sendNewShUnLoginSub();
    }

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void startService(Context context) {
        try {
            Intent intent = new Intent(context, ShPushService.class);
            // From API 26, a service started from the background must go through
            // startForegroundService; exceptions from either start path are logged and not thrown
            // to the caller.
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            YxLogUtils.i(TAG, "startService failed: " + e);
        }
    }

    @Override
    public void getMessageList() {
        try {
            // Uses the context saved by init; the query runs asynchronously and its network
            // failures reach only the log.
            QueryMessageUtils.queryMessageList(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
