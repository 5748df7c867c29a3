/*
 * Receives the general client control broadcast, applies the new device state locally and sends a
 * signed execute-command request whose result decides whether the previous state is restored.
 * onReceive picks the command, falling back to the new state JSON when none is given, and
 * requestCmdtHttpNew parses the old state for the device id, updates and pushes the new state,
 * starts the rollback timer and builds an ExecuteCmdTask. Each failure path in that task's result
 * listener calls its StateRollback.
 */
package com.mivaro.smarthome.bean.push;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.ExecuteCmdReqParams;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.exception.PushContentException;
import com.mivaro.smarthome.http.task.ExecuteCmdTask;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.encrypt.Signature;

import java.util.HashMap;

import org.json.JSONObject;

public class ClientToHostReceiver extends BroadcastReceiver {

    /**
     * Set on each broadcast and read later by the toasts in the result listener and by the state
     * update.
     */
    public Context mContext;
    private static final String LOG_TAG = ClientToHostReceiver.class.getSimpleName();

    /**
     * Reads the hardware serial with Build.getSerial on API 26 and later and Build.SERIAL before
     * that; any exception, such as a SecurityException when the permission is not granted, yields
     * an empty string that is then sent as deviceId.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId() {
        try {
            String serial;
            if (Build.VERSION.SDK_INT >= 26) {
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }
            LogX.d("RequestHeadUtils", "------getDeviceId==>>" + serial);
            return serial;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.mContext = context;
        if ("com.mivaro.smarthome.client".equals(intent.getAction())) {
            String cmd = intent.getStringExtra("device_cmd_set");
            String deviceStateSet = intent.getStringExtra("device_state_set");
            String deviceStateSetOld = intent.getStringExtra("device_state_set_old");
            String smartDeviceId = intent.getStringExtra("smartDeviceId");
            String request_cmd_tmp = cmd;

            // With cmd null or "", the new state JSON itself becomes the command, e.g. cmd "" and
            // state {"a":1} sends {"a":1}.
            if (cmd == null || "".equals(cmd)) {
                request_cmd_tmp = deviceStateSet;
            }
            LogX.i(LOG_TAG, "BroadcastReceiver device_state_set:" + deviceStateSet);
            requestCmdtHttpNew(request_cmd_tmp, deviceStateSet, deviceStateSetOld, smartDeviceId);
        }
    }

    public void requestCmdtHttpNew(String cmd, String newState, String oldState, String smartDeviceId) {
        PushType1ContentBean contentBean = null;
        try {
            // The old state supplies the device id used for the timer, the lookup and the request;
            // Gson returns null for a null string, and a malformed string is logged, leaving
            // contentBean null.
            contentBean = new Gson().fromJson(oldState, PushType1ContentBean.class);
        } catch (RuntimeException e) {
            LogX.e(LOG_TAG, e.getMessage());
        }
        try {
            // The new state is written to the database and pushed before the request, so the
            // change shows at once; errors are logged and do not stop the method.
            DeviceStateUpdate deviceStateUpdate = new DeviceStateUpdate(mContext, newState);
            deviceStateUpdate.updateRemoteStateSetFromRemoteToDB();
            deviceStateUpdate.sendDeviceStateSetToRemote(false);
            StateRollback.getInstance().startTimer(contentBean.getModId());
        } catch (PushContentException e1) {
            LogX.e(LOG_TAG, e1.getMessage());
        } catch (RuntimeException e1) {
            LogX.e(LOG_TAG, e1.getMessage());
        }
        // Without a parsed old state there is no device id, so nothing is sent and the locally
        // applied new state stays.
        if (contentBean == null) {
            return;
        }
        // A user id not stored under "usrId" is sent as an empty string, both in the body and in
        // the signed parameters.
        String userId = ApplicationUtils.getInstance().readPreferencesString("usrId", "");

        SmartDeviceInfo smartDeviceInfoByDeviceId =
                SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId(contentBean.getModId());
        if (smartDeviceInfoByDeviceId == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("cmd", cmd);
        params.put("mcId", contentBean.getModId());
        // The signature covers only userId, cmd and mcId; modelId, modelType and deviceId are
        // added to the body afterwards and are not part of it.
        String sign = Signature.generateSignature(params);
        ExecuteCmdReqParams bodyMap = new ExecuteCmdReqParams();
        bodyMap.setUserId(userId);
        bodyMap.setCmd(cmd);
        bodyMap.setMcId(contentBean.getModId());
        bodyMap.setModelId(smartDeviceInfoByDeviceId.getDeviceCategory());
        bodyMap.setModelType(smartDeviceInfoByDeviceId.getModelType());
        bodyMap.setDeviceId(getDeviceId());
        bodyMap.setSign(sign);
        final ExecuteCmdTask executeCmdTask =
                new ExecuteCmdTask(mContext, null, newState, oldState, 1002, bodyMap);
        executeCmdTask.setHeadersTypeAndParamBody(3, "");
        executeCmdTask.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                int errorCode = -1;
                if (null != result && result.isSuccess()) {
                    // http请求成功返回
                    String body = (String) result.getData();
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(body);
                        // Only a body with a ret field other than "0" counts as failure: -3 gets
                        // the control-revoked message, every other non-zero value the generic one,
                        // and a body without ret is treated as success.
                        if (jsonObject.has("ret")) {
                            String ret = jsonObject.getString("ret");
                            // 操作失败！
                            if (!"0".equals(ret)) {
                                if ("-3".equals(ret)) {
                                    Toast.makeText(mContext, "您的控制权已被收回，无法操作该设备", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "操作失败!", Toast.LENGTH_SHORT).show();
                                }
                                executeCmdTask.StateRollback();
                            }
                        }
                    } catch (Exception e) {
                        // A body that is not valid JSON, or a ret that cannot be read, is logged
                        // and rolled back.
                        LogX.e(LOG_TAG, "http ret e:" + e.getMessage());
                        executeCmdTask.StateRollback();
                    }
                } else {
                    // A null result is treated as error code -1; both branches roll back, and code
                    // 3 additionally starts the auto-login check after the rollback.
                    errorCode = null != result ? result.getErrorCode() : -1;
                    if (errorCode == 3) {
                        executeCmdTask.StateRollback();
                        // 错误码为3时调用自动登录
                        executeCmdTask.startCheckOnLineIntentServiceForAutoLogin();
                    } else {
                        executeCmdTask.StateRollback();
                    }
                }
            }
        });
        executeCmdTask.execute();
    }
}
