package com.mivaro.smarthome.snnetconfiglibrary.sdkmanager;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Screen-navigation hooks that the host registers through SnNetConfigManager.
 * gotoAddPuretownDeviceActivity is the one method that takes no Context, so an implementation must
 * find its own way to start that screen. The Bundle for gotoWebViewControlActivity is named intent
 * but is a Bundle, not an Intent. appId, appKey and flag on gotoThirdPlatAuthActivity carry no
 * documentation here, so implementations must agree on them with their callers.
 */
public interface SnNetConfigCommonInterface {

    /**
     * 跳转到图片选择页面
     *
     * @param context
     * @param gramNuber
     * @param chooseMaxNumber
     * @param choosePicture
     * @param oriPath
     */
    void gotoPhotoPickerActivity(Context context, int gramNuber, int chooseMaxNumber, boolean choosePicture, ArrayList<String> oriPath);

    /**
     * 跳转到蓝牙搜索页面
     *
     * @param context
     * @param deviceId
     */
    void gotoBluetoothSearchActivity(Context context, String deviceId);

    /**
     * 跳转到UconTV搜索页面
     *
     * @param context
     * @param topic
     * @param deviceName
     * @param deviceId
     */
    void gotoUconTvSearchActivity(Context context, String topic, String deviceName, String deviceId);

    /**
     * 跳转到添加Puretown设备页面
     *
     * @param productId
     * @param deviceName
     */
    void gotoAddPuretownDeviceActivity(String productId, String deviceName);

    /**
     * 跳转到子路由设备页面
     */
    void gotoSubRouterDeviceActivity(Context mContext, String mDeviceId, String mProductId);

    /**
     * 跳转到智能家居
     */
    void gotoSmartHomeTabActivity(Context context);

    /**
     * 跳转到SnTV欢迎页面
     */
    void gotoSnTVWelcomeActivity(Context context);

    /**
     * 绑定手机号
     *
     * @param context
     */
    void gotoBindMobileWebActivity(Context context);

    /**
     * 反馈
     *
     * @param mContext
     * @param deviceGroup
     * @param deviceId
     * @param deviceName
     * @param productId
     * @param familyId
     */
    void gotoFeedbackActivity(Context mContext, String deviceGroup, String deviceId,
                              String deviceName, String productId, String familyId);

    /**
     * 跳转到webView
     *
     * @param context
     * @param url
     */
    void gotoPlayWebViewActivity(Context context, String url);

    /**
     * 跳转到Biu摄像头实时画面界面
     *
     * @param context
     * @param deviceId
     * @param channel
     */
    void gotoBiuCameraRealPlayActivity(Context context, String deviceId, int channel);

    /**
     * 进入Rview设备连接界面
     *
     * @param deviceId
     * @param context
     */
    void gotoRviewDeviceConnectActivity(Context context, String deviceId);

    /**
     * 进入车控服务的绑定提示界面
     *
     * @param context
     * @param brand
     * @param model
     * @param token
     */
    void gotoVehicleBindTipsActivity(Context context, String brand, String model, String token);

    /**
     * 平台授权
     *
     * @param thirdPartyId   第三方平台id
     * @param platform
     * @param authUrl        认证url
     * @param platName       平台名称
     * @param platLogo       平台LOGO
     */
    void gotoThirdPlatAuthActivity(Context context, String appId, String appKey, String thirdPartyId, String platform,
                                   String authUrl, String platName, String platLogo, int flag);

    /**
     * 跳转到WebViewControlActivity
     * @param context
     * @param intent
     */
    void gotoWebViewControlActivity(Context context,Bundle intent);

    /**
     * 跳转到WebViewCommonActivity
     * @param context
     * @param url
     */
    void gotoWebViewCommonActivity(Context context,String url);

    /**
     * 跳转到设备详情界面
     * @param context
     * @param deviceId
     */
    void gotoDeviceDetailActivity(Context context, String deviceId);

}
