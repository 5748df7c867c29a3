/*
 * Handles client control broadcasts by optimistically applying and rebroadcasting the new state,
 * then sending a signed command to the gateway. The device id is taken from the parsed old-state
 * JSON rather than from the smartDeviceId extra. A rollback timer for that device is started
 * alongside the request. Any rejected or failed result makes ExecuteCmdTask roll the state back,
 * and login error 3 also starts an automatic re-login check.
 */
package com.mivaro.smarthome.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.ExecuteCmdReqParams;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.exception.PushContentException;
import com.mivaro.smarthome.http.task.ExecuteCmdTask;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.encrypt.Signature;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 接收从客户端应用有关设备控制参数, 发送控制设备请求
 */
public class ClientToHostReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = ClientToHostReceiver.class.getSimpleName();
    Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        String action = intent.getAction();
        if ("com.mivaro.smarthome.client".equals(action)) {
            String cmd = intent.getStringExtra("device_cmd_set");
            String newState = intent.getStringExtra("device_state_set");
            String oldState = intent.getStringExtra("device_state_set_old");
            String smartDeviceId = intent.getStringExtra("smartDeviceId");

            // When no explicit command is sent, the new-state JSON itself is used as the command.
            if (cmd == null || "".equals(cmd)) {
                cmd = newState;
            }
            LogX.i(LOG_TAG, "BroadcastReceiver device_state_set:" + newState);

            requestCmdtHttpNew(cmd, newState, oldState, smartDeviceId);
        }
    }

    /**
     * msg is the new-state JSON; oldState is parsed for the device id and is also handed to the
     * task for rollback.
     */
    public void requestCmdtHttpNew(String cmd, String msg, String oldState, String smartDeviceId) {
        Gson gson = new Gson();
        PushType1ContentBean pushType1ContentBean = null;
        try {
            // Invalid old-state JSON is logged and leaves the bean null, which stops the method
            // below after the state update.
            pushType1ContentBean = gson.fromJson(oldState, PushType1ContentBean.class);
        } catch (RuntimeException e) {
            LogX.e(LOG_TAG, e.getMessage());
        }
        try {
            // Merges and rebroadcasts the new state, then starts the rollback timer keyed by the
            // old state's device id. Any runtime failure, including one from a null old-state
            // bean, is caught by the handlers below.
            DeviceStateUpdate deviceStateUpdate = new DeviceStateUpdate(mContext, msg);
            deviceStateUpdate.updateRemoteStateSetFromRemoteToDB();
            deviceStateUpdate.sendDeviceStateSetToRemote();
            StateRollback.getInstance().startTimer(pushType1ContentBean.getModId());
        } catch (PushContentException e) {
            LogX.e(LOG_TAG, e.getMessage());
        } catch (RuntimeException e) {
            LogX.e(LOG_TAG, e.getMessage());
        }
        if (pushType1ContentBean == null) {
            return;
        }

        // The user id is read from preferences and defaults to an empty string.
        String mUserId = ApplicationUtils.getInstance().readPreferencesString("usrId", "");
        SmartDeviceInfo appSmartDeviceInfo = DbSingleton.getSingleton().getSmartDeviceInfoByDeviceId(pushType1ContentBean.getModId());

        if (appSmartDeviceInfo == null) {
            return;
        }

        // The signature covers exactly userId, cmd and mcId; the request fields set below must
        // carry the same values.
        HashMap<String, String> signMap = new HashMap<String, String>();
        signMap.put("userId", mUserId);
        signMap.put("cmd", cmd);
        signMap.put("mcId", pushType1ContentBean.getModId());
        String signature = Signature.generateSignature(signMap);

        ExecuteCmdReqParams executeCmdReqParams = new ExecuteCmdReqParams();
        executeCmdReqParams.setUserId(mUserId);
        executeCmdReqParams.setCmd(cmd);
        executeCmdReqParams.setMcId(pushType1ContentBean.getModId());
        executeCmdReqParams.setModelId(appSmartDeviceInfo.getDeviceCategory());
        executeCmdReqParams.setModelType(appSmartDeviceInfo.getModelType());
        executeCmdReqParams.setDeviceId(PushManager.getDeviceID(ApplicationUtils.getInstance().getContext()));
        executeCmdReqParams.setSign(signature);

        // The new and old state are both passed in so the task can restore the old state through
        // StateRollback.
        final ExecuteCmdTask executeCmdTask = new ExecuteCmdTask(mContext, null, msg, oldState, 1002, executeCmdReqParams);
        // request网关
        executeCmdTask.setHeadersTypeAndParamBody(3, "");

        SuningNetTask.OnResultListener listener = new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult data) {
                // A successful transport result is JSON: without a "ret" field nothing happens,
                // "0" is success, "-3" gets its own toast, and every other value gets a generic
                // toast. Every non-zero value rolls back.
                if (data != null && data.isSuccess()) {
                    try {
                        String result = (String) data.getData();
                        JSONObject r = new JSONObject(result);
                        if (r.has("ret")) {
                            String ret = r.getString("ret");
                            if (!"0".equals(ret)) {
                                if ("-3".equals(ret))
                                    Toast.makeText(mContext, "您的控制权已被收回，无法操作该设备", Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(mContext, "操作失败!", Toast.LENGTH_SHORT).show();
                                executeCmdTask.StateRollback();
                            }
                        }
                    } catch (Exception e) {
                        LogX.e(LOG_TAG, "http ret e:" + e.getMessage());
                        executeCmdTask.StateRollback();
                    }
                } else {
                    // A null result is treated as error -1, so it takes the generic rollback
                    // branch.
                    int errorCode = (null != data) ? data.getErrorCode() : -1;

                    // Error 3 also starts the check-online service so the app can log in again
                    // automatically.
                    if (3 == errorCode) { // 离线登陆超时
                        executeCmdTask.StateRollback();
                        executeCmdTask.startCheckOnLineIntentServiceForAutoLogin();
                    } else {    // 其他错误
                        executeCmdTask.StateRollback();
                    }
                }
            }
        };

        executeCmdTask.setOnResultListener(listener);
        executeCmdTask.execute();
    }


}
