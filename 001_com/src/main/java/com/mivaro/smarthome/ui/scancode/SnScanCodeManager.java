/*
 * Static façade that forwards each navigation request, with its arguments unchanged, to the common
 * interface registered in the SnNetConfigManager singleton. The registration is read again on
 * every call, so it must be set before first use and may change while the app runs. When none is
 * registered, each method shows a toast and does nothing else. No method returns a value, so
 * callers cannot tell whether the navigation happened.
 */
package com.mivaro.smarthome.ui.scancode;

import android.content.Context;
import android.os.Bundle;

import com.mivaro.smarthome.snnetconfiglibrary.sdkmanager.SnNetConfigManager;
import com.mivaro.smarthome.utils.TipToast;

import java.util.ArrayList;

/**
 * 扫码对外接口
 */

public class SnScanCodeManager {

    /**
     * This call takes no Context. Only the two IDs are passed on, in the given order.
     */
    public static void gotoAddPuretownDeviceActivity(String deviceId, String sessionId) {
        if(SnNetConfigManager.getInstance().getSnNetConfigCommonInterface() != null) {
            SnNetConfigManager.getInstance().getSnNetConfigCommonInterface().gotoAddPuretownDeviceActivity(deviceId,sessionId);
        }else{
            TipToast.tip("未设置扫码对外相关接口");
        }
    }


    /**
     * The context and all five partner values are forwarded in the order received.
     */
    public static void gotoFeedbackActivity(Context context,String partnerType,String partnerSerial,
                                      String partnerToken,String partnerAccount,
                                      String partnerName) {
        if(SnNetConfigManager.getInstance().getSnNetConfigCommonInterface() != null) {
            SnNetConfigManager.getInstance().getSnNetConfigCommonInterface().gotoFeedbackActivity(context,partnerType,partnerSerial,partnerToken,partnerAccount,partnerName);
        }else{
            TipToast.tip("未设置扫码对外相关接口");
        }
    }

    /**
     * SmartHomeScanCodeActivity calls this with its CHOOSE_PIC code, a maxCout of 1 and showCamera
     * true. It then waits for a PhotoPickerEvent with the same request code.
     */
    public static void gotoPhotoPickerActivity(Context context, int requestCode, int maxCout, boolean showCamera, ArrayList<String> photoPathList) {
        if(SnNetConfigManager.getInstance().getSnNetConfigCommonInterface() != null) {
            SnNetConfigManager.getInstance().getSnNetConfigCommonInterface().gotoPhotoPickerActivity(context,requestCode,maxCout,showCamera,photoPathList);
        }else{
            TipToast.tip("未设置扫码对外相关接口");
        }
    }

    /**
     * deviceType is an int here and is passed on as given, with no range check.
     */
    public static void gotoBiuCameraRealPlayActivity(Context context, String cameraId, int deviceType) {
        if(SnNetConfigManager.getInstance().getSnNetConfigCommonInterface() != null) {
            SnNetConfigManager.getInstance().getSnNetConfigCommonInterface().gotoBiuCameraRealPlayActivity(context,cameraId,deviceType);
        }else{
            TipToast.tip("未设置扫码对外相关接口");
        }
    }

    /**
     * The device ID is forwarded as is. Checking that it is non-empty is left to the registered
     * interface.
     */
    public static void gotoDeviceDetailActivity(Context context, String deviceId) {
        if(SnNetConfigManager.getInstance().getSnNetConfigCommonInterface() != null) {
            SnNetConfigManager.getInstance().getSnNetConfigCommonInterface().gotoDeviceDetailActivity(context,deviceId);
        }else{
            TipToast.tip("未设置扫码对外相关接口");
        }
    }

    /**
     * The URL is forwarded without validation.
     */
    public static void gotoPlayWebViewActivity(Context context, String url) {
        if(SnNetConfigManager.getInstance().getSnNetConfigCommonInterface() != null) {
            SnNetConfigManager.getInstance().getSnNetConfigCommonInterface().gotoPlayWebViewActivity(context,url);
        }else{
            TipToast.tip("未设置扫码对外相关接口");
        }
    }

    /**
     * Only the model string goes with the context.
     */
    public static void gotoRviewDeviceConnectActivity(Context context, String model) {
        if(SnNetConfigManager.getInstance().getSnNetConfigCommonInterface() != null) {
            SnNetConfigManager.getInstance().getSnNetConfigCommonInterface().gotoRviewDeviceConnectActivity(context,model);
        }else{
            TipToast.tip("未设置扫码对外相关接口");
        }
    }

    /**
     * The MAC address comes before the model in both this signature and the forwarded call.
     */
    public static void gotoSubRouterDeviceActivity(Context context,String macAddress, String model) {
        if(SnNetConfigManager.getInstance().getSnNetConfigCommonInterface() != null) {
            SnNetConfigManager.getInstance().getSnNetConfigCommonInterface().gotoSubRouterDeviceActivity(context,macAddress,model);
        }else{
            TipToast.tip("未设置扫码对外相关接口");
        }
    }

    /**
     * All nine values, including skipFrom, are forwarded in the same order. Callers must keep that
     * order, because most of them are Strings and a swap would not be caught at compile time.
     */
    public static void gotoThirdPlatAuthActivity(Context context,String model,
                                                 String authUrl, String deviceType,
                                                 String qrcodeValue, String uId,
                                                 String secretkey, String randomCode, int skipFrom) {
        if(SnNetConfigManager.getInstance().getSnNetConfigCommonInterface() != null) {
            SnNetConfigManager.getInstance().getSnNetConfigCommonInterface().gotoThirdPlatAuthActivity(context,model, authUrl,deviceType,qrcodeValue,uId,secretkey,randomCode,skipFrom);
        }else{
            TipToast.tip("未设置扫码对外相关接口");
        }
    }

    /**
     * Needs only the context.
     */
    public static void gotoSnTVWelcomeActivity(Context context) {
        if(SnNetConfigManager.getInstance().getSnNetConfigCommonInterface() != null) {
            SnNetConfigManager.getInstance().getSnNetConfigCommonInterface().gotoSnTVWelcomeActivity(context);
        }else{
            TipToast.tip("未设置扫码对外相关接口");
        }
    }

    /**
     * model, familyId and from pass through in this order.
     */
    public static void gotoUconTvSearchActivity(Context context, String model, String familyId, String from) {
        if(SnNetConfigManager.getInstance().getSnNetConfigCommonInterface() != null) {
            SnNetConfigManager.getInstance().getSnNetConfigCommonInterface().gotoUconTvSearchActivity(context,model, familyId,from);
        }else{
            TipToast.tip("未设置扫码对外相关接口");
        }
    }

    /**
     * Like gotoPlayWebViewActivity, this forwards a bare URL. The two differ only in which
     * interface method they reach.
     */
    public static void gotoWebViewCommonActivity(Context context, String url) {
        if(SnNetConfigManager.getInstance().getSnNetConfigCommonInterface() != null) {
            SnNetConfigManager.getInstance().getSnNetConfigCommonInterface().gotoWebViewCommonActivity(context,url);
        }else{
            TipToast.tip("未设置扫码对外相关接口");
        }
    }

    /**
     * The scanner's BLE button passes a null param here. The registered implementation must handle
     * null.
     */
    public static void gotoBluetoothSearchActivity(Context context, String param) {
        if(SnNetConfigManager.getInstance().getSnNetConfigCommonInterface() != null) {
            SnNetConfigManager.getInstance().getSnNetConfigCommonInterface().gotoBluetoothSearchActivity(context,param);
        }else{
            TipToast.tip("未设置扫码对外相关接口");
        }
    }

    /**
     * Needs only the context.
     */
    public static void gotoSmartHomeTabActivity(Context context) {
        if(SnNetConfigManager.getInstance().getSnNetConfigCommonInterface() != null) {
            SnNetConfigManager.getInstance().getSnNetConfigCommonInterface().gotoSmartHomeTabActivity(context);
        }else{
            TipToast.tip("未设置扫码对外相关接口");
        }
    }

    /**
     * type, traceNo and qrcodeValue are forwarded in this order.
     */
    public static void gotoVehicleBindTipsActivity(Context context, String type, String traceNo, String qrcodeValue) {
        if(SnNetConfigManager.getInstance().getSnNetConfigCommonInterface() != null) {
            SnNetConfigManager.getInstance().getSnNetConfigCommonInterface().gotoVehicleBindTipsActivity(context,type,traceNo,qrcodeValue);
        }else{
            TipToast.tip("未设置扫码对外相关接口");
        }
    }

    /**
     * The Bundle is handed on as is, so the registered implementation decides which keys it reads.
     */
    public static void gotoWebViewControlActivity(Context context, Bundle bundle) {
        if(SnNetConfigManager.getInstance().getSnNetConfigCommonInterface() != null) {
            SnNetConfigManager.getInstance().getSnNetConfigCommonInterface().gotoWebViewControlActivity(context,bundle);
        }else{
            TipToast.tip("未设置扫码对外相关接口");
        }
    }

    /**
     * Like the other no-argument methods, a missing registration gives only the toast.
     */
    public static void gotoBindMobileWebActivity(Context context) {
        if(SnNetConfigManager.getInstance().getSnNetConfigCommonInterface() != null) {
            SnNetConfigManager.getInstance().getSnNetConfigCommonInterface().gotoBindMobileWebActivity(context);
        }else{
            TipToast.tip("未设置扫码对外相关接口");
        }
    }

}
