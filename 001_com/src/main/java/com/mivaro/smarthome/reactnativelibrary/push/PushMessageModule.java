/*
 * Bridges device broadcasts from the host app to the React Native panel. registerPushMessage
 * subscribes a receiver to five actions. The receiver keeps only messages for the device whose id
 * came in the hosting activity's "rn_mac_id" extra and forwards them as JS events through
 * sendEvent. Status pushes also go out on EventBus and are compared with the last panel command
 * stored in preferences, which decides whether they are sent at once or after a 5-second delay.
 * loadPushData fetches the current status over the network, forwards it the same way and writes it
 * to the device database.
 */
package com.mivaro.smarthome.reactnativelibrary.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.Gson;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.reactnativelibrary.BaseMoudle;
import com.mivaro.smarthome.reactnativelibrary.ReactNativeActivity;
import com.mivaro.smarthome.reactnativelibrary.event.DevicesStatusPushEvent;
import com.mivaro.smarthome.rnlib.bean.DeviceStateBean;
import com.mivaro.smarthome.rnlib.bean.PushType1ContentBean;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SnSPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送服务
 *
 */
public class PushMessageModule extends BaseMoudle {
    private final String TAG = PushMessageModule.class.getName();
    private ReactContext mReactContext;
    private IntentFilter filter;
    private Callback mCallback;
    /**
     * Bound to the main looper, so delayed status events run on the UI thread. It holds at most
     * one pending delayed push, because the only post is preceded by clearing all of its
     * callbacks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public PushMessageModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    /**
     * Returns true only when both maps exist and every key of the stored command has the same
     * string form in the push; keys present only in the push are ignored. Example: stored
     * {"power":"1"} against pushed power=1, mode=2 gives true, while a key missing from the push
     * compares as "null" and gives false. An empty stored json gives false.
     */
    private boolean saveAndPushIsSame(WritableMap map, String json) {
        boolean result = false;
        Map<String, Object> saveMap = null;
        if (!TextUtils.isEmpty(json)) {
            saveMap = GsonUtils.fromJson(json, HashMap.class);
        }
        HashMap<String, Object> pushMap = map.toHashMap();
        if (pushMap != null && saveMap != null) {
            result = true;
            for (String key : saveMap.keySet()) {
                if (!String.valueOf(pushMap.get(key)).equals(String.valueOf(saveMap.get(key)))) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Each action is checked against the current activity's device id. Any exception during
     * handling is logged and the broadcast is dropped.
     */
    private BroadcastReceiver mReveiverFromHost = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogX.easyD(TAG, "onReceive | action:" + (intent == null ? "null" : intent.getAction()));
            if (null == intent || null == intent.getAction()) {
                return;
            }
            Activity activity = getActivity();
            if (null == activity || activity.getIntent() == null) {
                return;
            }
            try {
                // A null extras bundle throws here and is handled by the outer catch, which ends
                // processing of this broadcast.
                String macId = activity.getIntent().getExtras().getString("rn_mac_id");
                if (TextUtils.isEmpty(macId)) {
                    LogX.easyE(TAG, "onReceive | macId is empty");
                    return;
                }

                if ("com.mivaro.smarthome.host".equals(intent.getAction())) {
                    //获得 push 消息
                    String msg = "";
                    // When both flags are set, the command-failure check runs last, but both read
                    // the same pushContext extra. Without either flag, msg stays empty and the
                    // push is dropped.
                    if (intent.hasExtra("PUSH_IS_PUSH") && intent.getBooleanExtra("PUSH_IS_PUSH", false)) {
                        msg = intent.getStringExtra("pushContext");
                    }
                    //获得指令失败的消息
                    if (intent.hasExtra("cmd_fail") && intent.getBooleanExtra("cmd_fail", false)) {
                        msg = intent.getStringExtra("pushContext");
                    }
                    if (TextUtils.isEmpty(msg)) {
                        LogX.easyE(TAG, "onReceive | msg is empty");
                        return;
                    }
                    JSONObject pushJson = new JSONObject(msg);
                    String modId = pushJson.optString("modId");
                    // Pushes whose modId differs from this panel's device id are ignored.
                    if (!macId.equals(modId)) {
                        LogX.easyE(TAG, "onReceive | macId is not equal, macId:" + macId + ",modId:" + modId);
                        return;
                    }
                    WritableMap map = new WritableNativeMap();
                    JSONArray array = pushJson.optJSONArray("stateSet");
                    Bundle bundle = new Bundle();
                    // Each stateSet entry becomes one string pair in both the JS map and the
                    // EventBus bundle. A later entry with the same state name overwrites an
                    // earlier one.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        map.putString(jsonObject.optString("state"), jsonObject.optString("value"));
                        Log.e("==alpha==push==", "state==" + jsonObject.optString("state") + "&value=" + jsonObject.optString("value") + "\n");
                        bundle.putString(jsonObject.optString("state"), jsonObject.optString("value"));
                    }

                    //发布推送事件
                    DevicesStatusPushEvent event = new DevicesStatusPushEvent();
                    event.setBundle(bundle);
                    event.setMsg(msg);
                    EventBus.getDefault().post(event);

                    // 从本地取读取最后一次发给模板的指令，如果推送过来的状态一样，则直接忽略判断，认为是成功的
                    String mRnCmd = SnSPUtils.getInstance().readPreferencesString("RN_PANEL_CMD_" + macId, "");
                    // 判断最后一次发给模板的指令和推送过来的状态是否一致
                    boolean isSaveAndPushSame = saveAndPushIsSame(map, mRnCmd);
                    // With no stored command there is nothing to confirm, so the status goes out
                    // immediately and any pending delayed send is left queued.
                    if (TextUtils.isEmpty(mRnCmd)) {
                        LogX.easyD(TAG, "PushMessageModule | mRnCmd is empty");
                        sendEvent("PushMessageModule", map);
                    } else {
                        if (null != mHandler) {
                            // Cancels the delayed send queued by an earlier mismatched push, so
                            // when pushes arrive within 5 seconds only the newest one is
                            // delivered.
                            mHandler.removeCallbacksAndMessages(null);
                        }
                        // A push that matches the stored command is sent at once and the stored
                        // command is cleared, so later pushes take the empty-command path.
                        if (isSaveAndPushSame) {
                            LogX.easyD(TAG, "PushMessageModule | isSaveAndPushSame");
                            sendEvent("PushMessageModule", map);
                            SnSPUtils.getInstance().savePreferencesString("RN_PANEL_CMD_" + macId, "");
                        } else if (null != mHandler) {
                            // Holds a mismatched push for 5000 ms, and a matching push arriving
                            // first cancels it through the removal above. Example: with power=1
                            // stored, a power=0 push at t=0 is queued, then a power=1 push at t=2s
                            // cancels it and is sent immediately.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LogX.easyD(TAG, "PushMessageModule | postDelayed");
                                    sendEvent("PushMessageModule", map);
                                    SnSPUtils.getInstance().savePreferencesString("RN_PANEL_CMD_" + macId, "");
                                }
                            }, 5000);
                        }
                    }
                } else if ("com.mivaro.smarthome.isconnected".equals(intent.getAction())) {
                    String devId = intent.getStringExtra("smartDeviceId");
                    if (!macId.equals(devId)) return;
                    // Only the offline case reaches JS, as onlineStatus "0"; a connected broadcast
                    // sends nothing.
                    if (!intent.getBooleanExtra("isConnected", false)) {
                        LogX.easyD(TAG, "PushMessageModule | is not connected, offline");
                        WritableMap map = new WritableNativeMap();
                        map.putString("onlineStatus", "0");
                        sendEvent("PushMessageModule", map);
                    }
                } else if ("com.mivaro.smarthome.timing".equals(intent.getAction())) {
                    try {
                        // Timing broadcasts are not filtered by device id and carry only the value
                        // true.
                        sendEvent("TimingUpdate", true);
                    } catch (Exception e) {
                    }
                } else if ("com.mivaro.smarthome.ota.update.result".equals(intent.getAction())) {
                    try {
                        String devId = intent.getStringExtra("smartDeviceId");
                        if(!macId.equals(devId)) return;
                        String status = intent.getStringExtra("OTAStatus");
                        String type = intent.getStringExtra("OTAType");
                        WritableMap map = new WritableNativeMap();
                        // Each OTA field is added only when non-empty, so JS may receive an empty
                        // map.
                        if (!TextUtils.isEmpty(status)) map.putString("OTAStatus", status);
                        if (!TextUtils.isEmpty(type)) map.putString("OTAType", type);
                        sendEvent("OtaUpdateResult", map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("com.mivaro.smarthome.common.refresh".equals(intent.getAction())) {
                    try {
                        String devId = intent.getStringExtra("smartDeviceId");
                        if(!macId.equals(devId)) return;
                        String type = intent.getStringExtra("RefreshType");
                        WritableMap map = new WritableNativeMap();
                        if (!TextUtils.isEmpty(type)) map.putString("RefreshType", type);
                        sendEvent("CommonRefresh", map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                LogX.e(TAG, e.getMessage(), e);
            }

        }
    };

    /**
     * 设置statusbar字体颜色
     *
     * @param dark
     *            0是黑色，1是白色
     */
    @ReactMethod
    private void setStatusBarColor(final String dark) {
        // On API 23 and above, "0" requests dark status-bar icons through LIGHT_STATUS_BAR, and
        // any other value drops that flag; older versions are left unchanged. The view change is
        // posted to the UI thread. A null activity throws before posting, and the catch logs it.
        final Activity activity = getActivity();
        View decor = null;
        try {
            decor = activity.getWindow().getDecorView();
            final View finalDecor = decor;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Android6.0及以上
                    if (android.os.Build.VERSION.SDK_INT >= 23) {
                        if (dark.equals("0")) {// 黑色
                            finalDecor
                                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        } else {// 白色
                            finalDecor
                                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogX.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Serializes o with Gson, then turns each top-level key into a DeviceStateBean holding the key
     * as state and the value's string form. The beans are wrapped with modid in a
     * PushType1ContentBean and serialized again. Returns "" if the Gson output is not a JSON
     * object. Example: the map {power=1} with modid "d1" becomes one state entry power/1 under d1.
     */
    public String getStatus(Object o, String modid) {
        Gson gson = new Gson();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(gson.toJson(o));
        } catch (JSONException e) {
            return "";
        }
        Iterator<String> it = jsonObject.keys();
        ArrayList<DeviceStateBean> stateSet = new ArrayList<>();
        while (it.hasNext()) {
            DeviceStateBean deviceStateBean = new DeviceStateBean();
            String key = it.next().toString();
            deviceStateBean.setState(key);
            String value;
            try {
                value = jsonObject.getString(key);
                deviceStateBean.setValue(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            stateSet.add(deviceStateBean);
        }
        PushType1ContentBean status = new PushType1ContentBean();
        status.setModId(modid);
        status.setStateSet(stateSet);
        return gson.toJson(status);
    }

    /**
     * 主动加载推送数据
     */
    @ReactMethod
    public void loadPushData() {
        // If the activity is not a ReactNativeActivity, the cast throws, the error is logged, and
        // the request is still sent with whatever params were set.
        final Map<String, String> params = new HashMap<>();
        try {
            ReactNativeActivity activity = (ReactNativeActivity) getActivity();
            params.put("deviceId", activity.getmDeviceId());
            params.put("modelId", activity.getmModelId());
        } catch (Exception e) {
            LogX.e(TAG, e.getMessage(), e);
        }
        // 请求同步设备状态
        String paramsStr = GsonUtils.toJson(params);
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.sync, null, 10, paramsStr, true, new DoNetInterFace() {

            // Failures are only logged, so JS receives no event for them.
            @Override
            public void getFail(int ErrorCode, String msg) {
                LogX.e(TAG, "---" + msg);
            }

            @Override
            public void getSuccess(String result) {
                try {
                    JSONObject jsonobj = new JSONObject(result);
                    String resultCode = jsonobj.optString("code");
                    // 获取结果
                    if (!"0".equals(resultCode)) {
                        return;
                    }
                    final JSONObject resultJson = jsonobj.optJSONObject("data");
                    if (null == resultJson) {
                        return;
                    }
                    JSONObject jsonObject = resultJson.optJSONObject("status");
                    WritableMap map = new WritableNativeMap();
                    Map<String, String> statusMap = new HashMap<>();
                    // A missing status object makes keys() throw on null, which the catch below
                    // logs, so no event is sent.
                    Iterator<String> it = jsonObject.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        String value = jsonObject.getString(key);
                        map.putString(key, value);
                        statusMap.put(key, value);
                    }
                    LogX.easyD(TAG, "PushMessageModule | getSuccess");
                    // The event is sent before the deviceId check, so JS is updated even when the
                    // database write is skipped.
                    sendEvent("PushMessageModule", map);

                    String deviceId = resultJson.optString("deviceId");
                    LogX.e(TAG, "statusjson:" + resultJson.optString("status"));
                    // Every statusMap value is a string, so getStatus stores each state value as
                    // text.
                    String stateSet = getStatus(statusMap, deviceId);
                    LogX.e(TAG, "deviceId:" + deviceId);
                    LogX.e(TAG, "status:" + stateSet);
                    if (TextUtils.isEmpty(deviceId)) {
                        return;
                    }
                    if (TextUtils.isEmpty(stateSet)) {
                        return;
                    }
                    //更新数据库中的设备数据
                    SmartDeviceManager.getSingleton().updateStateSetByDeviceId(deviceId, stateSet);
                } catch (Exception e) {
                    LogX.e(TAG, e.getMessage(), e);
                }
            }

        });
        task.execute();
    }

    /**
     * 注册推送信息
     */
    @ReactMethod
    public void registerPushMessage() {
        // The filter is built once and then reused on later registrations.
        if (null == filter) {
            filter = new IntentFilter();
            filter.addAction("com.mivaro.smarthome.host");
            filter.addAction("com.mivaro.smarthome.isconnected");
            filter.addAction("com.mivaro.smarthome.timing");
            filter.addAction("com.mivaro.smarthome.ota.update.result");
            filter.addAction("com.mivaro.smarthome.common.refresh");
        }

        // On API 33 and later the receiver is registered as not exported, so it only receives
        // broadcasts sent from within the app.
        if (Build.VERSION.SDK_INT >= 33) {
            getReactApplicationContext().registerReceiver(mReveiverFromHost, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getReactApplicationContext().registerReceiver(mReveiverFromHost, filter);
        }
    }

    /**
     * 反注册推送信息
     */
    @ReactMethod
    public void unregisterPushMessage() {
        if (null != mReveiverFromHost) {
            try {
                // Unregistering a receiver that is not currently registered throws; this catch
                // logs that case.
                getReactApplicationContext().unregisterReceiver(mReveiverFromHost);
            } catch (Exception e) {
                LogX.e(TAG, e.getMessage(), e);
            }
        }
    }

    @Override
    public String getName() {
        // JS looks this module up as SNPushMessageModule, which differs from the event name
        // PushMessageModule used for status events.
        return "SNPushMessageModule";
    }
}
