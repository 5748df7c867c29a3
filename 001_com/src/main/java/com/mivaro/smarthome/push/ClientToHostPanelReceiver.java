/*
 * Handles control broadcasts from the client panel that carry a device id, a command, and new and
 * old state JSON. It first merges the new state into the stored remote state and rebroadcasts it,
 * so the UI updates before the device answers. It then looks up the device in the database and
 * sends the command through ExecuteCmdPanelTask. A non-zero result code or a failed request shows
 * a toast and calls stateRollback on that task, which was built with the old state. mContext is
 * saved in onReceive and used later by the result listener.
 */
package com.mivaro.smarthome.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.controler.oper.OperReqBean;
import com.mivaro.smarthome.exception.PushContentException;
import com.mivaro.smarthome.http.task.ExecuteCmdPanelTask;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.utils.LogX;

import org.json.JSONObject;

/**
 * 接收从客户端应用有关设备控制参数, 发送控制设备请求
 *
 */
public class ClientToHostPanelReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = ClientToHostPanelReceiver.class.getSimpleName();
    /**
     * Overwritten on every onReceive; the asynchronous result listener reads whichever context was
     * stored last.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        String action = intent.getAction();
        // Broadcasts with any other action are ignored.
        if ("com.mivaro.smarthome.client.panel".equals(action)) {
            String deviceId = intent.getStringExtra("smartDeviceId");
            String cmd = intent.getStringExtra("device_cmd_set");
            String newState = intent.getStringExtra("device_state_set");
            String oldState = intent.getStringExtra("device_state_set_old");
            LogX.d(LOG_TAG, "sendCmd:\nmacId=" + deviceId + "\ncmd=" + cmd + "\nnewState=" + newState + "\noldState=" + oldState);
            requestCmdtHttpNewPanel(deviceId, cmd, newState, oldState);
        }
    }

    public void requestCmdtHttpNewPanel(String smartDeviceIds, String cmd, String newState, String oldState) {
        // An empty new state only skips the optimistic update; the command is still sent.
        if (!TextUtils.isEmpty(newState)) {
            try {
                DeviceStateUpdate deviceStateUpdate = new DeviceStateUpdate(mContext, newState);
                // Order matters: a successful merge leaves the merged state in the updater, which
                // the next call broadcasts; if the merge fails, the broadcast falls back to the
                // stored device state.
                deviceStateUpdate.updateRemoteStateSetFromRemoteToDB();
                deviceStateUpdate.sendDeviceStateSetToRemote();
            } catch (PushContentException e) {
                LogX.e(LOG_TAG, e.getMessage());
            } catch (RuntimeException e) {
                LogX.e(LOG_TAG, e.getMessage());
            } catch (Exception e) {
                LogX.e(LOG_TAG, e.toString());
            }
        }

        // Devices unknown to the local database get no command and no rollback.
        SmartDeviceInfo appSmartDeviceInfo = DbSingleton.getSingleton().getSmartDeviceInfoByDeviceId(smartDeviceIds);

        if (appSmartDeviceInfo == null) {
            return;
        }

        // The old state goes into the task so that stateRollback can restore it after a rejected
        // or failed command.
        final ExecuteCmdPanelTask executeCmdTask = new ExecuteCmdPanelTask(mContext, oldState);

        SuningNetTask.OnResultListener listener = new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult data) {
                // A null result returns without a rollback, so the optimistic state stays in
                // place.
                if (data == null) {
                    return;
                }
                if (data.isSuccess()) {
                    String result = (String) data.getData();
                    JSONObject r = null;
                    try {
                        // An unparseable body leaves r null, which also returns without a
                        // rollback.
                        r = new JSONObject(result);
                    } catch (Exception e) {
                        LogX.e("VerifyResult", "e=" + e);
                    }

                    if (r == null) {
                        return;
                    }
                    // 2 : 该设备已被重新绑定
                    // 3 : 该设备的控制权已被收回
                    // 4 : 该设备已被解绑
                    // 5 : 该设备已被强制解绑
                    String code = r.optString("code");
                    String desc = r.optString("desc");
                    // Code "0" means success and nothing more happens.
                    if (!"0".equals(code)) {
                        // Codes "1" to "5" replace the server's desc with a fixed local message,
                        // and codes "1" and "4" share the same message; any other non-zero code
                        // keeps the server's desc.
                        switch (code) {
                            case "4":
                                desc = "该设备已被解绑";
                                break;
                            case "5":
                                desc = "该设备已被强制解绑";
                                break;
                            case "2":
                                desc = "该设备已被重新绑定";
                                break;
                            case "1":
                                desc = "该设备已被解绑";
                                break;
                            case "3":
                                desc = "该设备的控制权已被收回";
                                break;
                        }
                        // An empty desc suppresses the toast, but the rollback still runs.
                        if (!TextUtils.isEmpty(desc)) {
                            Toast.makeText(mContext, desc, Toast.LENGTH_SHORT).show();
                        }
                        executeCmdTask.stateRollback();
                    }
                } else {
                    // The request itself failed: show a generic failure toast and restore the old
                    // state.
                    Toast.makeText(mContext, "操作失败!", Toast.LENGTH_SHORT).show();
                    executeCmdTask.stateRollback();
                }
            }
        };

        OperReqBean operReqBean = new OperReqBean();
        operReqBean.setDeviceId(smartDeviceIds);
        // The model id comes from the category stored for the device in the local database.
        operReqBean.setModelId(appSmartDeviceInfo.getDeviceCategory());
        operReqBean.setCmd(cmd);
        // request网关
        executeCmdTask.setOnResultListener(listener);

        // An exception thrown while starting the request is only logged; in that case no rollback
        // is triggered.
        try {
            executeCmdTask.startRequest(operReqBean);
        } catch (Exception e) {
            LogX.e("VerifyResult", "e=" + e);
        }
    }


}
