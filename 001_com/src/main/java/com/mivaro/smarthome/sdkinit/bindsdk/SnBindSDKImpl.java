/*
 * Implements the bind SDK's navigation interface, so code holding only SnNetConfigCommonInterface
 * can open host screens. Most methods build an explicit Intent from the given Context, copy their
 * arguments into extras under the key names the target activity reads, and start it. The TV
 * welcome page is instead reached through an ARouter path, and the Puretown entry is handed to
 * ModuleManager. No state is kept between calls, so the methods can be called in any order.
 */
package com.mivaro.smarthome.sdkinit.bindsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.biucamera.main.ui.BiuCameraRealPlayActivity;
import com.mivaro.bluetooth.BluetoothSearchActivity;
import com.mivaro.smarthome.manager.DeviceManageDetialsActivity;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.mytabmodule.activity.FeedbackActivity;
import com.mivaro.smarthome.mytabmodule.activity.ThirdPlatAuthActivity;
import com.mivaro.smarthome.photopicker.ui.PhotoPickerActivity;
import com.mivaro.smarthome.snnetconfiglibrary.sdkmanager.SnNetConfigCommonInterface;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;
import com.mivaro.smarthome.ui.routerbind.activity.SubRouterDeviceActivity;
import com.mivaro.smarthome.ui.rviewcamera.RviewDeviceConnectActivity;
import com.mivaro.smarthome.ui.webview.BindMobileWebActivity;
import com.mivaro.smarthome.ui.webview.WebViewCommonActivity;
import com.mivaro.smarthome.ui.webview.WebViewControlActivity;
import com.mivaro.smarthome.ui.webview.WebViewPlayVideoActivity;
import com.mivaro.ucontv.UconTvSearchActivity;
import com.mivaro.vehicle.activity.VehicleBindTipsActivity;

import java.util.ArrayList;

public class SnBindSDKImpl implements SnNetConfigCommonInterface {
    @Override
    public void gotoSnTVWelcomeActivity(Context context) {
        // The context argument is not used here; navigation goes by the route path string alone,
        // so that path must match the one registered for the target page.
        ARouter.getInstance().build("/sntvmodule/adddevice/SnTVWelcomeActivity").navigation();
    }

    @Override
    public void gotoRviewDeviceConnectActivity(Context context, String cid) {
        Intent intent = new Intent(context, RviewDeviceConnectActivity.class);
        intent.putExtra("rviewQRCode", cid);
        // Always true on this route, telling the connect screen it was opened straight after
        // binding; the camera id travels under the key "rviewQRCode".
        intent.putExtra("isFirstPageAfterBind", true);
        context.startActivity(intent);
    }

    @Override
    public void gotoBindMobileWebActivity(Context context) {
        context.startActivity(new Intent(context, BindMobileWebActivity.class));
    }

    @Override
    public void gotoWebViewCommonActivity(Context context, String link) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewCommonActivity.class);
        intent.putExtra("url", link);
        context.startActivity(intent);
    }

    @Override
    public void gotoSmartHomeTabActivity(Context context) {
        context.startActivity(new Intent(context, SmartHomeTabActivity.class));
    }

    @Override
    public void gotoBluetoothSearchActivity(Context context, String skuCode) {
        Intent intent = new Intent(context, BluetoothSearchActivity.class);
        // A null or empty skuCode is left out entirely, so the search screen sees no extra rather
        // than an empty string.
        if (!TextUtils.isEmpty(skuCode)) {
            intent.putExtra("skuCode",skuCode);
        }
        context.startActivity(intent);
    }

    @Override
    public void gotoWebViewControlActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, WebViewControlActivity.class);
        // Copies seven values out of the bundle one by one; the bundle must not be null. Two keys
        // are renamed on the way: "h5_path" becomes "h5.path" and "panel_flag" becomes
        // "panelFlag". A key missing from the bundle is passed on as a null extra.
        intent.putExtra("mc_name", bundle.getString("mc_name"));
        intent.putExtra("mac_id", bundle.getString("mac_id"));
        intent.putExtra("device_category", bundle.getString("device_category"));
        intent.putExtra("msg", bundle.getString("msg"));
        intent.putExtra("h5.path", bundle.getString("h5_path"));
        intent.putExtra("url_type", bundle.getString("url_type"));
        intent.putExtra("panelFlag", bundle.getString("panel_flag"));
        context.startActivity(intent);
    }
    @Override
    public void gotoUconTvSearchActivity(Context context, String bridgeModeId, String isBind, String skuCode) {
        // Uses the key "SkuCode" with a capital S, unlike the Bluetooth route's "skuCode"; each
        // target reads its own spelling. The isBind flag is passed as a String, not a boolean.
        Intent intent = new Intent(context, UconTvSearchActivity.class);
        intent.putExtra("modelId", bridgeModeId);
        intent.putExtra("bind", isBind);
        if (!TextUtils.isEmpty(skuCode)) {
            intent.putExtra("SkuCode", skuCode);
        }
        context.startActivity(intent);
    }
    /**
     * @param bridgeModelId 网关model_id
     * @param bridgeDeviceId 网关设备id
     */
    @Override
    public void gotoSubRouterDeviceActivity(Context context, String bridgeModelId, String bridgeDeviceId) {
        // Puts the same extras, under the same keys, as SnBindDeviceRouterImpl, so either entry
        // point opens the screen in the same state.
        Intent intent = new Intent(context, SubRouterDeviceActivity.class);
        intent.putExtra("getewayModelId", bridgeModelId);
        intent.putExtra("getewayDeviceId", bridgeDeviceId);
        context.startActivity(intent);
    }

    @Override
    public void gotoAddPuretownDeviceActivity(String bridgeModelId, String bridgeDeviceId) {
        // No Context is taken; ModuleManager decides how the screen is opened.
        ModuleManager.gotoAddPuretownDeviceActivity(bridgeModelId, bridgeDeviceId);
    }

    @Override
    public void gotoVehicleBindTipsActivity(Context context, String bridgeModelId, String isBind, String skuCode) {
        // Follows the same extra layout as the UconTv route: modelId, bind and an optional
        // "SkuCode".
        Intent intent = new Intent(context, VehicleBindTipsActivity.class);
        intent.putExtra("modelId", bridgeModelId);
        intent.putExtra("bind", isBind);
        if (!TextUtils.isEmpty(skuCode)) {
            intent.putExtra("SkuCode", skuCode);
        }
        context.startActivity(intent);
    }

    @Override
    public void gotoFeedbackActivity(Context context, String bind_fail, String deviceName,
                                     String error_desc, String modelId, String modelName) {
        // All five values are passed through unchanged, nulls included, for the feedback screen to
        // prefill.
        Intent mIntent = new Intent(context, FeedbackActivity.class);
        mIntent.putExtra("bind_fail", bind_fail);
        mIntent.putExtra("deviceName", deviceName);
        mIntent.putExtra("error_desc", error_desc);
        mIntent.putExtra("modelId", modelId);
        mIntent.putExtra("modelName", modelName);
        context.startActivity(mIntent);
    }

    @Override
    public void gotoBiuCameraRealPlayActivity(Context context, String umid, int type) {
        Intent mIntent = new Intent(context, BiuCameraRealPlayActivity.class);
        mIntent.putExtra("biucamera_umid", umid);
        // The connection type is stored as an int extra, so the receiver must read it as an int.
        mIntent.putExtra("biu_camera_connect_type", type);
        context.startActivity(mIntent);
    }

    @Override
    public void gotoPlayWebViewActivity(Context context, String url) {
        Intent mIntent = new Intent(context, WebViewPlayVideoActivity.class);
        mIntent.putExtra("url", url);
        context.startActivity(mIntent);
    }

    @Override
    public void gotoDeviceDetailActivity(Context context, String deviceId) {
        Intent intent = new Intent(context, DeviceManageDetialsActivity.class);
        intent.putExtra("deviceId",deviceId);
        context.startActivity(intent);
    }

    @Override
    public void gotoThirdPlatAuthActivity(Context context, String thirdPlatChannel, String thirdPlatIcon, String thirdPlatName, String thirdPlatProtocolUrl, String thirdPlatAuthUrl, String thirdPlatComeSkuFirst, String thirdPlatModeId, int bindIdx ) {
        Intent intent = new Intent(context, ThirdPlatAuthActivity.class);
        intent.putExtra("third_plat_channel", thirdPlatChannel);
        intent.putExtra("third_plat_icon", thirdPlatIcon);
        intent.putExtra("third_plat_name", thirdPlatName);
        intent.putExtra("third_plat_protocol_url", thirdPlatProtocolUrl);
        intent.putExtra("third_plat_auth_url", thirdPlatAuthUrl);
        intent.putExtra("third_plat_come_mode_id", thirdPlatModeId);
        // bindIdx is turned into text, e.g. 2 becomes "2", so the auth screen must read this extra
        // as a String.
        intent.putExtra("third_plat_come_bind_idx", String.valueOf(bindIdx));
        intent.putExtra("third_plat_come_sku_first", thirdPlatComeSkuFirst);
        // Always false on this route, so the auth screen opens in its non-settings mode.
        intent.putExtra("third_plat_come_setting", false);
        context.startActivity(intent);
    }

    @Override
    public void gotoPhotoPickerActivity(Context context, int requestCode, int allowCount, boolean multiPhoto, ArrayList<String> selectPhotos) {
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        intent.putExtra("request_code", requestCode);
        intent.putExtra("allow_count", allowCount);
        intent.putExtra("is_multi_photo", multiPhoto);
        intent.putExtra("selected_photos", selectPhotos);
        // Started with startActivity, not for a result, so requestCode only travels as an extra
        // for the picker to read.
        context.startActivity(intent);
    }

}
