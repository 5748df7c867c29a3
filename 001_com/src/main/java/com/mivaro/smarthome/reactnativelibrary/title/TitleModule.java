/*
 * Exposes title-bar actions to React Native JS under the module name TitleModule: renaming a
 * device, opening share, room, detail and web pages, deleting devices, adding gateway sub-devices
 * and styling the status bar. Several methods read the hosting Activity at call time and return
 * quietly when it is missing or is not a ReactNativeActivity. Renaming takes two steps. editName
 * opens the common edit-name screen under request code NEW_DEVICE_NAME. editNameOK then sends the
 * chosen name through sendModifyDeviceName, which on success emits JS events and updates the local
 * device record.
 */
package com.mivaro.smarthome.reactnativelibrary.title;

import com.mivaro.smarthome.bean.ModifyNameRes;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.behavior.SnOldBehaviorReportManager;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.dialog.AirDeleteDeviceDialog;
import com.mivaro.smarthome.manager.RoomManager;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.reactnativelibrary.BaseMoudle;
import com.mivaro.smarthome.reactnativelibrary.R;
import com.mivaro.smarthome.reactnativelibrary.ReactNativeActivity;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.SnHttpUtil;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Project: Eshome
 * Package: com.mivaro.smarthome.reactnativelibrary.title
 *
 * @DESC: Title相关
 */
public class TitleModule extends BaseMoudle {
    /**
     * Request code that editName passes to gotoCommonEditNameActivity; it is public, so other
     * classes can compare a result against it.
     */
    public static final int NEW_DEVICE_NAME = 1;
    private final String TAG = TitleModule.class.getName();

    /**
     * Server response codes for which the rename callback shows the server's own message instead
     * of a generic failure text.
     */
    private static final String CODE_UPDATE_NAME_ILLEGAL = "2105";
    private static final String CODE_UPDATE_NAME_NO_PERMISSION = "5030";

    /**
     * 发送修改设备名称请求
     *
     * @param deviceId      设备Id
     * @param newDeviceName 新的设备名称
     */
    private void sendModifyDeviceName(final String deviceId, final String newDeviceName) {
        //检查网络
        if (!SnHttpUtil.isNetworkConnected()) {
            // Without a network the request is never built, so neither callback below runs.
            toast("网络连接不可用，请检查您的手机网络", Toast.LENGTH_SHORT);
            return;
        }
        // An empty device id returns silently, with no toast, and only after the network check has
        // passed.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        // The body is serialized as one JSON object with two keys, e.g.
        // {"deviceId":"A1","deviceName":"Lamp"}.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("deviceId", deviceId);
        paramsMap.put("deviceName", newDeviceName);
        String data = GsonUtils.toJson(paramsMap);
        // Posts the JSON to the rename endpoint; the outcome arrives in getSuccess or getFail
        // below.
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.rename, null,
                10,
                data,
                true,
                new DoNetInterFace() {
                    @Override
                    public void getSuccess(String resultData) {
                        // Stays null when the body is null or fails to parse, and both cases end
                        // in the same information-failure toast.
                        HttpItapigBaseBean rspBase = null;
                        if (null != resultData) {
                            try {
                                rspBase = GsonUtils.fromJsonObject(resultData, ModifyNameRes.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (null != rspBase) {
                                // Response code "0" means success: JS receives editNameOK and then
                                // titleUpdate, both carrying the new name, and the local record is
                                // updated with deviceId used as the MAC key.
                                if ("0".equals(rspBase.getResponseCode())) {
                                    sendEvent(TitleInterface.editNameOK, newDeviceName);
                                    sendEvent("titleUpdate", newDeviceName);
                                    //更新本地保存的设备名称
                                    SmartDeviceManager.getSingleton().updateNickNameByMac(deviceId,
                                            newDeviceName);
                                } else if (CODE_UPDATE_NAME_NO_PERMISSION.equals(rspBase
                                        .getResponseCode())) {
                                    // For the no-permission and illegal-name codes the server's
                                    // message is shown, passed through getNotNullStr first.
                                    ToastUtil.showToast(StringUtil.getNotNullStr(rspBase
                                            .getResponseMsg()), Toast.LENGTH_SHORT);
                                } else if (CODE_UPDATE_NAME_ILLEGAL.equals(rspBase.getResponseCode())) {
                                    ToastUtil.showToast(StringUtil.getNotNullStr(rspBase
                                            .getResponseMsg()), Toast.LENGTH_SHORT);
                                } else {
                                    // Any other response code gets the same generic failure text
                                    // as a transport failure in getFail.
                                    ToastUtil.showToast("修改失败1541", Toast.LENGTH_SHORT);
                                }
                            } else {
                                ToastUtil.showToast("修改失败，信息获取失败", Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtil.showToast("修改失败，信息获取失败", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void getFail(int i, String errMsg) {
                        // Transport failure; the error code and message are not shown to the user.
                        ToastUtil.showToast("修改失败1541", Toast.LENGTH_SHORT);
                    }
                });
        // Nothing waits for the reply; all user feedback comes from the callbacks.
        task.execute();
    }

    public TitleModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 修改设备名称
     *
     * @param mcId    设备ID
     * @param title   title名称
     * @param hint    弹窗提醒语
     */
    @ReactMethod
    public void editName(String mcId, String title, String hint) {
        // A null Activity casts to null. The cast throws only when the host is not a
        // ReactNativeActivity, and that exception is swallowed, so activity stays null and the
        // call returns quietly.
        ReactNativeActivity activity = null;
        try {
            activity = (ReactNativeActivity) getActivity();
        } catch (Exception ex) {
        }
        if (activity == null) {
            return;
        }
        //获取需要的参数
        String pId = activity.getmModelId();
        // Checks run in the order mcId, old name, model id; the first blank one shows a short
        // diagnostic toast and stops.
        if (StringUtil.isBlank(mcId)) {
            toast("mcId is null");
            return;
        }
        String oldName = activity.getmName();
        if (StringUtil.isBlank(oldName)) {
            toast("oldName is null");
            return;
        }
        if (StringUtil.isBlank(pId)) {
            toast("pid is null");
            return;
        }
        // Opens the edit screen pre-filled with the Activity's current name; a null title or hint
        // is turned into a non-null string before it is passed on.
        ModuleManager.gotoCommonEditNameActivity(getActivity(), NEW_DEVICE_NAME, oldName, StringUtil.getNotNullStr(title), StringUtil.getNotNullStr(hint));
    }

    /**
     * 修改名称成功后回掉
     *
     * @param newName 新名称
     * @param deviceId  设备ID
     */
    public void editNameOK(String newName, String deviceId) {
        // This method is not a ReactMethod, so JS cannot call it. Its argument order is new name
        // first, then device id, the reverse of sendModifyDeviceName.
        if (StringUtil.isBlank(deviceId)) {
            toast("mcId is null");
            return;
        }
        if (StringUtil.isBlank(newName)) {
            toast("newName is null");
            return;
        }
        sendModifyDeviceName(deviceId, newName);
    }

    /**
     * 在网页中打开链接
     *
     * @param url 链接地址
     */
    @ReactMethod
    public void gotoBangke(String url) {
        // An empty or null URL does nothing.
        if (TextUtils.isEmpty(url))
            return;
        ModuleManager.goToWebviewCommonActivity(getActivity(), url, Boolean.TRUE);
    }

    /**
     * 关闭当前Activity
     */
    @ReactMethod
    public void back() {
        Activity activity = getActivity();
        if (activity != null) {
            // Closes the hosting screen; with no Activity the call is ignored.
            activity.finish();
        }
    }

    /**
     * title部分都是黑色字体，不用设置
     * 用于图片背景类，将状态栏字体颜色改为黑色
     */
    @ReactMethod
    public void changeStatusBarTextColor() {
        final Activity activity = getActivity();
        // instanceof is false for null, so this check also covers a missing Activity.
        if (activity instanceof ReactNativeActivity) {
            // Status bar changes go through the window, so they are posted to the UI thread; React
            // methods run on the native modules thread, not the main thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ReactNativeActivity) activity).changeStatusBarTextColor();
                }
            });
        }
    }

    /**
     * 设置状态栏透明
     */
    @ReactMethod
    public void setStatusBarTransparent() {
        final Activity activity = getActivity();
        if (activity instanceof ReactNativeActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ReactNativeActivity) activity).setStatusBarTransparent();
                }
            });
        }
    }

    /**
     * 设置状态栏颜色
     */
    @ReactMethod
    public void setStatusBarColor(final String colorStr) {
        final Activity activity = getActivity();
        if (activity instanceof ReactNativeActivity) {
            // colorStr is handed on unparsed; its format is whatever
            // ReactNativeActivity.setStatusBarColor accepts.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ReactNativeActivity) activity).setStatusBarColor(colorStr);
                }
            });
        }
    }

    /**
     * 进入共享列表页
     *
     * @param mcId 设备ID
     */
    @ReactMethod
    public void shareDevice(String mcId) {
        // Same cast-and-swallow pattern as editName: if the host is not a ReactNativeActivity, the
        // call does nothing.
        ReactNativeActivity activity = null;
        try {
            activity = (ReactNativeActivity) getActivity();
        } catch (Exception ex) {
        }
        if (activity == null) {
            return;
        }
        //获取需要的参数
        String pId = activity.getmModelId();
        String name = activity.getmName();
        if (StringUtil.isBlank(pId)) {
            toast("pid is null");
            return;
        }
        if (StringUtil.isBlank(name)) {
            toast("deviceName is null");
            return;
        }
        // The share screen receives mcId under the key macId, the model id as deviceCategory and
        // the Activity's name as deviceName.
        Bundle bundle = new Bundle();
        bundle.putString("macId", mcId);
        bundle.putString("deviceCategory", pId);
        bundle.putString("deviceName", name);
        ModuleManager.gotoShareControlActivity(getActivity(), bundle);
    }

    /**
     * 房间管理页
     *
     * @param mcId 设备ID
     */
    @ReactMethod
    public void gotoRoomManager(String mcId) {
        // Records the behaviour element number, then opens room management for the family
        // currently selected in SnSdkManager.
        SnOldBehaviorReportManager.setElementNo("007007005");
        String familyId = SnSdkManager.getInstance().getmCurrentFamilyId();
        ModuleManager.gotoRoomManagerActivity(getActivity(), familyId);
    }

    /**
     * 点击title进入设备详情
     *
     * @param mcId 设备ID
     */
    @ReactMethod
    public void showDeviceDetail(String mcId) {
        if (StringUtil.isBlank(mcId)) {
            toast("mcId is null");
            return;
        }
        ModuleManager.gotoDeviceDetailActivity(getActivity(), mcId, Boolean.TRUE);
    }

    /**
     * 点击title进入设备详情
     *
     * @param readableMap mcId：设备ID
     *                    gwId：网关ID
     *                    type：为3时进入路由器详情，否则进入设备详情
     */
    @ReactMethod
    public void showBQDeviceDetail(ReadableMap readableMap) {
        String mcId = readableMap.getString("mcId");
        String type = readableMap.getString("type");
        String gwId = readableMap.getString("gwId");
        if (StringUtil.isBlank(mcId)) {
            toast("mcId is null");
            return;
        }
        if (StringUtil.isBlank(type)) {
            toast("type is null");
            return;
        }
        // Exact string match: type "3" opens the router detail page with mcId and gwId. Any other
        // non-blank type, such as "1", opens the ordinary device detail page, and gwId is not
        // used.
        if (type.equals("3")) {
            RoomManager.gotoRouterManageDetialsActivity(getActivity(), mcId, gwId);
        } else {
            ModuleManager.gotoDeviceDetailActivity(getActivity(), mcId, Boolean.TRUE);
        }
    }

    @Override
    public String getName() {
        // Name under which JS reaches this module, e.g. NativeModules.TitleModule.
        return "TitleModule";
    }

    /**
     * 删除设备（网关，灯除外）
     *
     * @param macId 设备ID
     */
    @ReactMethod
    public void deleteDevice(String macId) {
        if (TextUtils.isEmpty(macId))
            return;
        // Shows a delete confirmation for this device using the AirDialog style.
        new AirDeleteDeviceDialog(getActivity(), R.style.AirDialog, macId, true).show();
    }

    /**
     * 删除网关
     *
     * @param macId 设备ID
     */
    @ReactMethod
    public void deleteGateway(String macId) {
        if (TextUtils.isEmpty(macId))
            return;
        // Uses the constructor overload that takes a confirmation message warning that all
        // sub-devices will be unbound.
        new AirDeleteDeviceDialog(
                getActivity(),
                macId,
                true,
                "删除网关后，网关下的所有子设备将全部解绑，确定删除？");
    }

    /**
     * 添加网关下的子设备
     *
     * @param operationMap mcId、model
     */
    @ReactMethod
    public void addGatewayDevice(ReadableMap operationMap) {
        String mcId = operationMap.getString("mcId");
        String modelId = operationMap.getString("model");
        // Both mcId and model must be non-empty; otherwise nothing happens and no feedback is
        // given.
        if (!TextUtils.isEmpty(mcId) && !TextUtils.isEmpty(modelId)) {
            // Requires a handler already set on SnSubRouterManager, because the getter returns
            // null otherwise. The model goes before the mcId, matching the interface's parameter
            // order.
            SnSubRouterDeviceInterface subRouterDeviceInterface = SnSubRouterManager.getInstance().getSnSubRouterDeviceInterface();
            subRouterDeviceInterface.gotoSubRouterDeviceActivity(getActivity(), modelId, mcId);
        }
    }
}
