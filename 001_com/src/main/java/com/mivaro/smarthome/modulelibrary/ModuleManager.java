/*
 * Static navigation helpers that turn their arguments into an ARouter route path plus named extras
 * and start the target screen, so callers refer to other modules' screens only through path
 * strings. Most methods build a Postcard and call navigation(). Some call navigation(activity,
 * requestCode) instead, so the result returns to that activity's onActivityResult. Several methods
 * only forward to sibling managers such as WebviewCommonManager, SnTVModuleManager,
 * RnModuleManager and TopicModuleManager. Login screens are opened with explicit Intents by class
 * name, and the fragment edit-name helper resolves its route by hand. No mutable state is kept:
 * every field is a static final key or type code.
 */
package com.mivaro.smarthome.modulelibrary;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.TipToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 各个模块通过arouter跳转
 */

public class ModuleManager {

    //设备ID
    public static final String DEVICE_ID = "deviceId";
    //机型ID
    public static final String MODEL_ID = "modelId";

    /**
     * Public extra key with the same text as the literal "custNum" that
     * gotosimplepayBindSuccessActivity sends.
     */
    public static final String CUST_NUM = "custNum";

    //webview跳转类型
    private static final int WEB_TYPE = 0;//跳web
    /**
     * gotoAdSwitcher compares its type argument with WEB_TYPE and NATIVE_TYPE, and any other value
     * makes it do nothing.
     */
    private static final int NATIVE_TYPE = 1;//跳app内部页

    /**
     * Forwards all four arguments to WebviewCommonManager, as the other goToWebviewCommonActivity
     * overloads below do, whereas gotoWebViewCommonActivity builds its route directly in this
     * class.
     */
    public static void goToWebviewCommonActivity(Context context, String url, Boolean isHideCloseBtn, int type) {
        WebviewCommonManager.goToWebViewCommonActivity(context, url, isHideCloseBtn, type);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK and sends no extras; the serviceId overload below sends
     * serviceId but adds no flag.
     */
    public static void gotoInitialActivity() {
        ARouter.getInstance().build("/startapp/gotoInitailActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    public static void gotoInitialActivity(String serviceId) {
        ARouter.getInstance().build("/startapp/gotoInitailActivity").withString("serviceId", serviceId).navigation();
    }

    public static void gotoSmartHomeTabActivity(Context context) {
        ARouter.getInstance().build("/startapp/ui/SmartHomeTabActivity").navigation();
    }

    /**
     * Same route as the overload above, which sends no tab, plus the tab name under the key TAB.
     */
    public static void gotoSmartHomeTabActivity(Activity activity, String tab) {
        ARouter.getInstance().build("/startapp/ui/SmartHomeTabActivity").withString("TAB", tab).navigation();
    }

    public static void gotoMyMessageActivity(Context context, int tabNum) {
        ARouter.getInstance().build("/app/message/MyMessageActivity")
                .withInt("tabNum", tabNum).navigation();
    }

    public static void gotoGroupManager() {
        ARouter.getInstance().build("/ui/device/GroupManagerActivity").navigation();
    }

    /**
     * Sends the URL and four boolean flags straight to the web view route; the five-argument
     * overload below is identical except that isFromThirdParty is left out of the extras entirely.
     */
    public static void gotoWebViewCommonActivity(Context context, String url, boolean isHideCloseBtn, boolean isForgetPsw, boolean loginFlag, boolean isFromThirdParty) {
        ARouter.getInstance().build("/ui/webview/WebViewCommonActivity")
                .withString("url", url)
                .withBoolean("isHideCloseBtn", isHideCloseBtn)
                .withBoolean("isForgetPsw", isForgetPsw)
                .withBoolean("loginFlag", loginFlag)
                .withBoolean("isFromThirdParty", isFromThirdParty)
                .navigation();
    }

    public static void gotoWebViewCommonActivity(Context context, String url, boolean isHideCloseBtn, boolean isForgetPsw, boolean loginFlag) {
        ARouter.getInstance().build("/ui/webview/WebViewCommonActivity")
                .withString("url", url)
                .withBoolean("isHideCloseBtn", isHideCloseBtn)
                .withBoolean("isForgetPsw", isForgetPsw)
                .withBoolean("loginFlag", loginFlag)
                .navigation();
    }

    public static void gotoLoginActivityAddFlags(Context context) {
        // Returns without navigating when ClickUtils.isFastClick() is true; most login helpers
        // below start with the same guard.
        if (ClickUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen, and
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing login instance in that
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The login screen is named by a class-name string, so no class reference to it is needed
        // here.
        intent.setClassName(context, "com.mivaro.base.login.ui.activity.LoginManageActivity");
        context.startActivity(intent);
    }

    /**
     * After the fast-click guard, this shows a TipToast message and opens no screen.
     */
    public static void gotoLoginActivityAddFlags2(Context context) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        TipToast.tip("登录已前置，该方法已废弃");
    }

    public static void gotoLoginActivity(Context context) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // No flags are added here, so the context should be an Activity, because Android requires
        // FLAG_ACTIVITY_NEW_TASK when starting from any other kind of context.
        Intent intent = new Intent();
        intent.setClassName(context, "com.mivaro.base.login.ui.activity.LoginManageActivity");
        context.startActivity(intent);
    }

    /**
     * Has no fast-click guard; it shows the TipToast message and starts nothing.
     */
    public static void gotoLoginActivity(int requestCode) {
        TipToast.tip("登录已前置，该方法已废弃");
    }

    /**
     * This overload and the two below behave like gotoLoginActivityAddFlags2: they run the
     * fast-click check, then show the same TipToast message and open no screen.
     */
    public static void gotoLoginActivity(Context context, int requestCode) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        TipToast.tip("登录已前置，该方法已废弃");
    }

    public static void gotoLoginActivityForResult(Activity activity, int requestCode) {
        // A null activity returns before ClickUtils is consulted.
        if (activity == null) {
            return;
        }
        if (ClickUtils.isFastClick()) {
            return;
        }
        TipToast.tip("登录已前置，该方法已废弃");
    }

    public static void gotoLoginActivity(Context context, int requestCode, String extra) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        TipToast.tip("登录已前置，该方法已废弃");
    }

    public static void goSceneTimingActivity(String title) {
        // The "from" extra is fixed to "auto"; only the title varies between calls.
        ARouter.getInstance().build("/scenemodule/goSceneTimingActivity").withString("from", "auto").withString("title", title).navigation();
    }

    public static void gotoGesturePwdActivity() {
        ARouter.getInstance().build("/userauthmodule/GesturePwdAuthActivity").navigation();
    }

    public static void goToWebviewCommonActivity(Context context, String url, Boolean isHideCloseBtn) {
        WebviewCommonManager.goToWebViewCommonActivity(context, url, isHideCloseBtn);
    }

    public static void goToWebviewCommonActivity(Context context, String url, Boolean isHideCloseBtn, Boolean isForgetPsw) {
        WebviewCommonManager.goToWebViewCommonActivity(context, url, isHideCloseBtn, isForgetPsw);
    }

    public static void goToWebviewCommonActivity(Context context, String url, Boolean isHideCloseBtn, Boolean isForgetPsw, Boolean loginFlag) {

        WebviewCommonManager.goToWebViewCommonActivity(context, url, isHideCloseBtn, isForgetPsw, loginFlag);
    }

    public static void toPlayWebViewActivity(Context context, String url) {
        WebviewCommonManager.toPlayWebViewActivity(context, url);
    }

    public static void gotoExperienceActivity() {
        ARouter.getInstance().build("/app/experiencecenter/activity/ExperienceActivity").navigation();
    }

    public static void gotoKitchenActivity() {
        ARouter.getInstance().build("/kitchen/KitchenMainActivity").navigation();
    }

    public static void gotoDeviceManageDetials(String deviceId, String gwId) {
        // deviceId goes under the DEVICE_ID constant and gwId under a literal key.
        ARouter.getInstance().build("/ui/devicemanage/DeviceManageDetialsActivity").
                withString(DEVICE_ID, deviceId).withString("gwId", gwId).navigation();
    }

    public static void gotoDeviceInfo(String name, String nickName, String iconUrl, String macId, String deviceCategory, String deviceCategoryName) {
        // The macId argument is sent under the key "mcId".
        ARouter.getInstance().build("/ui/deviceinfo/DeviceInfoActivity")
                .withString("name", name)
                .withString("nickName", nickName)
                .withString("iconUrl", iconUrl)
                .withString("mcId", macId)
                .withString("deviceCategory", deviceCategory)
                .withString("deviceCategoryName", deviceCategoryName)
                .navigation();
    }

    /**
     * 添加设备
     *
     * @param modelId 产品的modelId
     * @param bind    设备类型
     */
    public static void gotoAddDeviceActivity(BluetoothDevice bluetoothDevice, String modelId, String bind) {
        // The BluetoothDevice travels as a Parcelable extra; the two AddDeviceActivity helpers
        // below open the same route without a device and with isFirstPageAfterBind set to true.
        ARouter.getInstance()
                .build("/sndistributionbusinesslibrary/findDevices/AddDeviceActivity")
                .withParcelable("bluetoothDevice", bluetoothDevice)
                .withString(MODEL_ID, modelId)
                .withString("bind", bind)
                .navigation();
    }

    /**
     * 添加设备
     *
     * @param macId 设备的macId
     * @param bind  设备类型
     */
    public static void gotoAddDeviceActivityForWja(String modelId, String bind, String macId) {
        // Identifies the device by a macId string instead of a BluetoothDevice and always sets
        // isFirstPageAfterBind to true.
        ARouter.getInstance()
                .build("/sndistributionbusinesslibrary/findDevices/AddDeviceActivity")
                .withString(MODEL_ID, modelId)
                .withString("bind", bind)
                .withString("macId", macId)
                .withBoolean("isFirstPageAfterBind", true)
                .navigation();
    }

    public static void gotoAddDeviceActivityForBiuCamera(String modelId, String bind) {
        // Same as gotoAddDeviceActivityForWja, without the macId extra.
        ARouter.getInstance()
                .build("/sndistributionbusinesslibrary/findDevices/AddDeviceActivity")
                .withString(MODEL_ID, modelId)
                .withString("bind", bind)
                .withBoolean("isFirstPageAfterBind", true)
                .navigation();
    }

    public static void gotoAddMemberActivity(Activity activity, boolean isAddMember, int requestCode) {
        // navigation(activity, requestCode) starts the screen for result, so the activity's
        // onActivityResult later receives requestCode.
        ARouter.getInstance().build("/homemanagermodule/ui/homemaneger/gotoAddMemberActivity").withBoolean("isAddMember", isAddMember).
                navigation(activity, requestCode);
    }

    public static void gotoFamilyLine(String familyId) {
        SnTVModuleManager.gotoFamilyLine(familyId);
    }

    public static void gotoPersonInfoActivity(Context context) {
        ARouter.getInstance().build("/account/logon/PersonInfoActivity").navigation();
    }

    public static void gotoPersonInfosActivity(String imageUrl, String nickName, String gender, String height, String birthday) {
        // Same route as gotoPersonInfoActivity, which sends no extras; this method prefills five
        // profile strings.
        ARouter.getInstance().build("/account/logon/PersonInfoActivity")
                .withString("imageUrl", imageUrl)
                .withString("nickName", nickName)
                .withString("gender", gender)
                .withString("height", height)
                .withString("birthday", birthday).navigation();
    }

    public static void gotoRoomManager(int familyId) {
        // Takes familyId as an int and uses a shorter route path than the String overload below.
        ARouter.getInstance().build("/ui/homemaneger/RoomManagerActivity").withInt("familyId", familyId).navigation();
    }

    public static void gotoRoomManagerActivity(Activity activity, String familyId) {
        // id stays 0 when familyId cannot be parsed. For example, "12" gives 12, while null, "" or
        // "abc" throw a NumberFormatException that is caught, so 0 is sent.
        int id = 0;
        try {
            id = Integer.valueOf(familyId);
        } catch (Exception e) {
        }
        // navigation(activity) is a plain start with the activity as context and no request code.
        ARouter.getInstance().build("/homemanagermodule/ui/homemaneger/RoomManagerActivity").withInt("familyId", id).navigation(activity);
    }

    public static void gotoChannelMoreActivity(String style, String title, String actionType, String topicId, String rankId, String programType) {
        ARouter.getInstance().build("/qst/ChannelMoreActivity").withString("style", style)
                .withString("title", title)
                .withString("actionType", actionType)
                .withString("topicId", topicId)
                .withString("rankId", rankId)
                .withString("programType", programType).navigation();
    }

    //扫码
    public static void gotoScanActivity(String scanTips) {
        // Sends only the tip text; the overload below also sends formBiuTV.
        ARouter.getInstance().build("/ScanCodeModule/ui/CaptureActivity").withString("SCAN_TIPS", scanTips).navigation();
    }

    public static void gotoScanActivity(String scanTips, boolean formBiuTV) {
        ARouter.getInstance().build("/ScanCodeModule/ui/CaptureActivity")
                .withString("SCAN_TIPS", scanTips)
                .withBoolean("formBiuTV", formBiuTV).navigation();
    }

    /**
     * 跳转电视遥控界面
     */
    public static void gotoRemoteControl(SnTVModuleManager.ParamsModel params) {
        // This method and the SnTV helpers below pass their ParamsModel or macId unchanged to
        // SnTVModuleManager.
        SnTVModuleManager.gotoRemoteControl(params);
    }

    public static void gotoSnTVMainActivity(SnTVModuleManager.ParamsModel params) {
        SnTVModuleManager.gotoSnTVMainActivity(params);
    }

    public static void gotoSnTVSettingActivity(String macId) {
        SnTVModuleManager.gotoSnTVSettingActivity(macId);
    }

    public static void gotoSnTVAddSuccessActivity(SnTVModuleManager.ParamsModel params) {
        SnTVModuleManager.gotoSnTVAddSuccessActivity(params);
    }

    public static void gotoSnTVVideoMainActivity(String macId) {
        SnTVModuleManager.gotoSnTVVideoMainActivity(macId);
    }

    public static void gotoTVIntroduce() {
        // Builds its route here rather than going through SnTVModuleManager.
        ARouter.getInstance().build("/sntvmodule/adddevice/SnTVIntroduceActivity").navigation();
    }

    public static void gotoBPSelectUserActivity(Parcelable deviceInfo) {
        // Any Parcelable is accepted and sent under the key deviceInfo.
        ARouter.getInstance().build("/lsbloodpressuremodule/SelectUserActivity").withParcelable("deviceInfo", deviceInfo).navigation();
    }

    public static void gotoPhotoPickerActivity(int requestCode, int allowCount,
                                               boolean isMultiPhoto, ArrayList<String> selectedPhotos) {
        // requestCode travels only as the request_code extra; navigation() is called without a
        // request code, so this start itself is not for result.
        ARouter.getInstance().build("/photopicker/PhotoPickerActivity").withInt("request_code", requestCode)
                .withInt("allow_count", allowCount).withBoolean("is_multi_photo", isMultiPhoto).withStringArrayList("selected_photos", selectedPhotos).navigation();
    }

    public static void gotoPreviewDeleteImageActivity(int requestCode, int currentPosition,
                                                      boolean isNeedDelete, ArrayList<String> photoPaths) {
        // The three preview helpers all open PreviewDeleteImageActivity and differ only in their
        // flags: this one sets neither is_video nor is_online_video.
        ARouter.getInstance().build("/photopicker/PreviewDeleteImageActivity").withInt("request_code", requestCode)
                .withInt("current_position", currentPosition).withBoolean("is_need_delete", isNeedDelete).withStringArrayList("photo_paths", photoPaths).navigation();
    }

    public static void gotoPreviewVideoOnlineActivity(int requestCode, int currentPosition,
                                                      boolean isNeedDelete, ArrayList<String> photoPaths) {
        // Fixes both is_video and is_online_video to true.
        ARouter.getInstance().build("/photopicker/PreviewDeleteImageActivity").withInt("request_code", requestCode)
                .withInt("current_position", currentPosition).withBoolean("is_need_delete", isNeedDelete)
                .withBoolean("is_video", true).withBoolean("is_online_video", true).withStringArrayList("photo_paths", photoPaths).navigation();
    }

    public static void gotoPreviewDeleteVideoActivity(int requestCode, int currentPosition,
                                                      boolean isNeedDelete, boolean isVideo, ArrayList<String> photoPaths, ArrayList<String> selectedVideoDuration) {
        // Takes is_video from the caller, adds the video durations list and never sets
        // is_online_video.
        ARouter.getInstance().build("/photopicker/PreviewDeleteImageActivity").withInt("request_code", requestCode)
                .withInt("current_position", currentPosition).withBoolean("is_need_delete", isNeedDelete)
                .withBoolean("is_video", isVideo).withStringArrayList("photo_paths", photoPaths).withStringArrayList("selected_video_duration", selectedVideoDuration).navigation();
    }


    public static void gotoCommonEditNameActivity(Activity activity, int request_code, String oldStr, String title, String hint) {
        // The result returns to the activity with request_code.
        ARouter.getInstance().build("/snbasecommonlibrary/commonactivity/CommonEditNameActivity").withString("name", oldStr)
                .withString("title", title).withString("hint", hint).navigation(activity, request_code);
    }

    public static void gotoCommonEditNameActivityNew(Activity activity, int request_code, String oldStr, String title, String hint) {//支持修改名字为空
        // Identical to gotoCommonEditNameActivity except that isSaveNull is set to true.
        ARouter.getInstance().build("/snbasecommonlibrary/commonactivity/CommonEditNameActivity").withString("name", oldStr)
                .withString("title", title).withString("hint", hint).withBoolean("isSaveNull", true).navigation(activity, request_code);
    }

    public static void gotoCommonEditNameActivityForFragment(Fragment mFragment, int request_code, String oldStr, String title, String hint) {
        // ARouter's navigation only accepts an Activity for request codes, so the Intent is built
        // by hand from the Postcard and started through the Fragment instead.
        Postcard build = ARouter.getInstance().build("/snbasecommonlibrary/commonactivity/CommonEditNameActivity").withString("name", oldStr)
                .withString("title", title).withString("hint", hint);
        // completion must run before getDestination(), because the destination class is not set on
        // the Postcard until then.
        LogisticsCenter.completion(build);//获取跳转所需的目标对象
        // The fragment must be attached: getContext() returns null otherwise, and the Intent
        // cannot be built against a null context.
        android.content.Intent intent = new Intent(mFragment.getContext(),
                build.getDestination());
        Bundle tempBundle = build.getExtras();//获取传递给目标对象的参数
        // Copies the name, title and hint put on the Postcard above.
        intent.putExtras(tempBundle);
        // Fragment.startActivityForResult delivers request_code to mFragment's own
        // onActivityResult, not to its host activity.
        mFragment.startActivityForResult(intent,request_code);
    }

    public static void gotoSceneDetailActivity() {
        // Same route as gotoSceneActivity, but with no extras and no request code.
        ARouter.getInstance().build("/housescene/SceneNewModifyActivity").navigation();
    }

    /**
     * 跳转语音主页
     */
    public static void goVoiceControlNewActivity() {
        ARouter.getInstance().build("/voicemodule/activity/VoiceControlNewActivity")
                .navigation();
    }

    /**
     * 跳任务-定时任务
     */
    public static void gotoSceneTimeActivity(Activity activity, int requestCode,String timerS,String timerE) {
        // The start and end times are sent as strings, and the result returns to the activity with
        // requestCode.
        ARouter.getInstance().build("/housescene/SceneTimingSlotActivity")
                .withString("timerS", timerS)
                .withString("timerE", timerE)
                .navigation(activity, requestCode);
    }

    /**
     * 跳任务-设备选择
     */
    public static void gotoSceneSelectDeviceActivity(Activity activity, int request_code, String familyId, List sceneContentList) {
        // The raw List is cast to ArrayList, so callers must pass an ArrayList of Parcelable items
        // or null; any other List implementation throws a ClassCastException here.
        ARouter.getInstance().build("/scenemodule/housescene/SceneSelectDeviceActivity").withString("familyId", familyId).withParcelableArrayList("sceneContentList", (ArrayList<? extends Parcelable>) sceneContentList).navigation(activity, request_code);
    }

    /**
     * 跳条件-场景修改
     */
    public static void gotoSceneActivity(Activity activity, int request_code, String familyId, boolean isModifyMode, ArrayList<String> mSceneNameList) {
        // The type extra is fixed at 32 and the existing scene names are passed as a string list.
        ARouter.getInstance().build("/housescene/SceneNewModifyActivity")
                .withString("familyId", familyId)
                .withInt("type", 32)
                .withBoolean("isModifyMode", isModifyMode)
                .withStringArrayList("mSceneNameList", mSceneNameList)
                .navigation(activity, request_code);
    }

    public static void gotoSceneSettingActivity(String name, String configId) {
        // Sends the scene name and configId and does not start for result.
        ARouter.getInstance().build("/housescene/SceneSettingActivity").withString("configId", configId).withString("name", name).navigation();
    }

    public static void gotosimplepayBindSuccessActivity(String custNum, String deviceId, String modelId) {
        // The keys are literals with the same text as CUST_NUM, DEVICE_ID and MODEL_ID.
        ARouter.getInstance().build("/app/simplepay/BindSuccessActivity")
                .withString("custNum", custNum)
                .withString("deviceId", deviceId)
                .withString("modelId", modelId)
                .navigation();
    }

    public static void gotosimplepayBindFailActivity() {
        ARouter.getInstance().build("/app/simplepay/BindFailActivity").navigation();
    }

    /**
     * 蓝牙扫描界面
     */
    public static void gotoBluetoothSearchActivity(Context context, String type) {
        // A null or "" type sends no SkuCode extra; any other value, such as "A1", is sent as
        // SkuCode.
        if (type == null || type.equals("")) {
            ARouter.getInstance().build("/bluetooth/common/BluetoothSearchActivity")
                    .navigation();
        } else {
            ARouter.getInstance().build("/bluetooth/common/BluetoothSearchActivity")
                    .withString("SkuCode", type).navigation();
        }
    }

    public static void gotoFeedbackRecorderActivity() {
        ARouter.getInstance().build("/mytabmodule/app/FeedbackRecorderActivity").navigation();
    }

    public static void gotoFeedBackDetailActivity(String questionId) {
        ARouter.getInstance().build("/mytabmodule/app/FeedbackDetailActivity")
                .withString("questionId", questionId).navigation();
    }

    public static void gotoDeviceDetailActivity(Activity activity, String deviceId, String gwId, boolean ispanel) {
        // Uses a different route from gotoDeviceManageDetials, and this overload always sends gwId
        // and ispanel.
        ARouter.getInstance().build("/sndevicebusinessliabrary/manager/DeviceManageDetials")
                .withString(DEVICE_ID, deviceId)
                .withString("gwId", gwId)
                .withBoolean("ispanel", ispanel)
                .navigation(activity);
    }


    public static void gotoDeviceDetailActivity(Activity activity, String deviceId, Boolean ispanel) {
        // A null ispanel leaves the key out entirely instead of sending false; true and false are
        // sent as given.
        if (ispanel != null) {
            ARouter.getInstance().build("/sndevicebusinessliabrary/manager/DeviceManageDetials").
                    withString(DEVICE_ID, deviceId).withBoolean("ispanel", ispanel).navigation(activity);
        } else {
            ARouter.getInstance().build("/sndevicebusinessliabrary/manager/DeviceManageDetials").
                    withString(DEVICE_ID, deviceId).navigation(activity);
        }
    }

    public static void gotoDeviceDetailActivity(Activity activity, String deviceId) {
        // Passes null, so the ispanel extra is omitted.
        gotoDeviceDetailActivity(activity, deviceId, null);
    }

    public static void gotoDeviceDetailActivityFromPanel(Activity activity, String deviceId) {
        // Passes true, so ispanel is always sent as true.
        gotoDeviceDetailActivity(activity, deviceId, true);
    }

    public static void gotoDeviceAddHomePageActivity(Activity activity) {
        ARouter.getInstance().build("/sndistributionbusinesslibrary/findDevices/DeviceAddHomePageActivity").navigation(activity);
    }

    public static void gotoDeviceAddHomePageActivityNew(Activity activity) {
        // Opens a separate route, marked by the New suffix, from gotoDeviceAddHomePageActivity.
        ARouter.getInstance().build("/sndistributionbusinesslibrary/findDevices/DeviceAddHomePageActivityNew").navigation(activity);
    }

    /**
     * 设备分享
     */
    public static void gotoShareControl(Bundle bundle) {
        // The Bundle's entries become the extras.
        ARouter.getInstance().build("/sndevicebusinessliabrary/ui/fragment/gotoShareControl").with(bundle).navigation();
    }

    /**
     * 设备分享
     */
    public static void gotoShareControlActivity(Activity activity, Bundle bundle) {
        // Same route as gotoShareControl, but the activity is used as the navigation context.
        ARouter.getInstance().build("/sndevicebusinessliabrary/ui/fragment/gotoShareControl").with(bundle).navigation(activity);
    }


    /**
     * ReactNative 路由统一管理
     */
    public static void gotoReactNativeActivity(Context context, RnModuleManager.ParamsModel params) {
        // This method and gotoVirtualActivity below hand their ParamsModel unchanged to
        // RnModuleManager.
        RnModuleManager.gotoReactNativeActivity(context, params);
    }

    /**
     * RnVirtualActivity 路由统一管理
     */
    public static void gotoVirtualActivity(Context context, RnModuleManager.ParamsModel params) {
        RnModuleManager.gotoVirtualActivity(context, params);
    }

    /**
     * 隐私通道
     *
     * @param context
     */
    public static void gotoPermissionActivity(Context context) {
        // Opens the permission route with no extras.
        ARouter.getInstance().build("/privacymodule/activity/PermissionActivity").navigation();
    }

    /**
     * 冰箱
     */
    public static void gotoRefrigeratorActivity(Context context, String deviceId, String macId, String deviceCategory, String mcName, String msg) {
        // This method and the two below forward every argument unchanged to the per-device
        // managers.
        RefrigeratorManager.gotoRefrigeratorActivity(context, deviceId, macId, deviceCategory, mcName, msg);
    }

    /**
     * 烤箱
     */
    public static void gotoOvenActivity(Context context, String filePath, String deviceId, String macId, String deviceCategory, String mcName, String msg, boolean isrun) {
        OvenModuleManager.gotoOvenActivity(context, filePath, deviceId, macId, deviceCategory, mcName, msg, isrun);
    }

    public static void gotoAddPuretownDeviceActivity(String modelId, String bind) {
        PuretownModuleManager.gotoAddPuretownActivity(modelId, bind);
    }

    public static void gotoSensorPanelActivity(String deviceId, String modelId, String macId, String userId, String ownerId,
                                               String startTime, String endTime, String name, String msg, boolean isHaveBattery) {

        // Sends nine strings and the isHaveBattery boolean; nothing is checked for null or empty.
        ARouter.getInstance().build("/sensorpanelmodule/activity/SensorPanelActivity")
                .withString("deviceId", deviceId)
                .withString("modelId", modelId)
                .withString("macId", macId)
                .withString("userId", userId)
                .withString("ownerId", ownerId)
                .withString("startTime", startTime)
                .withString("endTime", endTime)
                .withString("name", name)
                .withString("msg", msg)
                .withBoolean("isHaveBattery", isHaveBattery).
                navigation();
    }

    public static void gotoShareActivity(Context context, Serializable shareContent) {
        ARouter.getInstance()
                .build("/app/share/ShareActivity")
                .withSerializable("shareContent", shareContent)
                .navigation();
    }

    public static void gotoShareActivityFrom(Context context, Serializable shareContent, String isFrom) {
        // Same as gotoShareActivity, plus the isFrom string.
        ARouter.getInstance()
                .build("/app/share/ShareActivity")
                .withSerializable("shareContent", shareContent).withString("isFrom", isFrom)
                .navigation();
    }

    public static void gotoCommunicateActivity() {
        ARouter.getInstance().build("/communicatemodule/activity/CommunicateActivity").navigation();
    }

    //跳转话题详情
    public static void gotoTopicDetailActivity(Context context, String topicId) {
        // Delegates to TopicModuleManager, which is also the target of the discovery case in
        // gotoAdSwitcher.
        TopicModuleManager.gotoTopicDetailActivity(context, topicId);
    }

    //跳转广告
    public static void gotoAdSwitcher(Context adSwitchEntity, int type, String target) {
        if (type == WEB_TYPE) {
            // WEB_TYPE opens target as a URL with the close button shown (isHideCloseBtn false);
            // target is not checked for emptiness on this path.
            goToWebviewCommonActivity(adSwitchEntity, target, false);
        } else if (type == NATIVE_TYPE) {
            if (TextUtils.isEmpty(target)) {
                return;
            }
            // The "?" is escaped because split takes a regex. For example, "audioAlbum?id=123"
            // gives ["audioAlbum", "id=123"], while "audioAlbum?" gives only ["audioAlbum"]
            // because split drops trailing empty strings, so the length check below returns.
            String[] urlParts = target.split("\\?");
            if (urlParts.length < 2) {
                return;
            }
            String baseUrl = urlParts[0];
            String queryUrl = urlParts[1];
            if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(queryUrl)) {
                return;
            }
            // For example, "id=123" gives ["id", "123"] and "123" is passed on, regardless of the
            // parameter name; "id=" gives only ["id"] and returns.
            String[] queryParts = queryUrl.split("=");
            if (queryParts.length < 2) {
                return;
            }
            // Only audioAlbum and discovery are handled; any other base name matches no case and
            // nothing opens.
            switch (baseUrl) {
                case "audioAlbum":
                    TopicModuleManager.gotoQstChannelDetailActivity(queryParts[1]);
                    break;
                case "discovery":
                    TopicModuleManager.gotoTopicDetailActivity(adSwitchEntity, queryParts[1]);
                    break;
            }
        }
    }

    public static Fragment getTopicTopFragment() {
        // Returns the fragment rather than navigating, so the caller must place it.
        return TopicModuleManager.getTopicTopFragment();
    }

    public static Intent getTopicDetailActivityIntent(String topicId) {
        // Returns the Intent rather than starting it, so the caller decides how to launch it.
        return TopicModuleManager.getTopicDetailActivityIntent(topicId);
    }

    public static void gotoCiclePeopleDetailActivity(Context context, String hotTopicCode) {
        TopicModuleManager.gotoCiclePeopleDetailActivity(context, hotTopicCode);
    }

    /**
     * sweepingrobot 路由统一管理
     */
    public static void gotoSweepingRobotPage(String device_id, String mac_id, String mc_name, String device_category, String msg) {
        // Sends five strings under snake_case keys.
        ARouter.getInstance()
                .build("/sweepingrobot/SweepingrobotMainActivity")
                .withString("device_id", device_id)
                .withString("mac_id", mac_id)
                .withString("mc_name", mc_name)
                .withString("device_category", device_category)
                .withString("msg", msg)
                .navigation();
    }

    public static void gotoPanelNew(Context context, String mTemplateId, String mUncompressionTemplate,
                                    String deviceCategory, String macId, String mcName, String message,
                                    int popupWindow, String dexExtra, String dexPath,String categoryId,String SkuCode) {
        // macId is sent twice, as mac_id and as device_id; dexExtra and dexPath go under
        // extra.class and extra.dex.path, and SkuCode under skuCodeList.
        ARouter.getInstance().build("/panelnew/PanelActivity")
                .withString("mc_name", mcName)
                .withString("mac_id", macId)
                .withString("device_category", deviceCategory)
                .withString("device_id", macId)
                .withString("msg", message)
                .withString("template", mUncompressionTemplate)
                .withInt("panel_style", popupWindow)
                .withString("template_id", mTemplateId)
                .withString("extra.class",dexExtra)
                .withString("extra.dex.path",dexPath)
                .withString("categoryId",categoryId)
                .withString("skuCodeList",SkuCode)
                .navigation();
    }

    public static void gotoLinkageManagerActivity(Context context) {
        // Delegates entirely to LinkageModuleManager.
        LinkageModuleManager.gotoLinkageManagerActivity(context);
    }
}
