/*
 * Receives panel control broadcasts, applies the requested state locally at once and sends the
 * control command to the server over HTTP. onReceive starts the push service and dispatches on
 * three action strings to one of three request methods; each, when a new state is given, writes it
 * to the local database, pushes it out and starts a rollback timer, then posts deviceId, modelId
 * and cmd as JSON to the oper URL. On a non-zero response code or a transport failure,
 * stateRollback reapplies the old state and closes the timer; the optimization variant also stores
 * the last successful command per device.
 */
package com.mivaro.smarthome.bean.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.exception.PushContentException;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ClientToHostPanelReceiver extends BroadcastReceiver {

    /**
     * Overwritten on every broadcast and read by the request methods and by stateRollback,
     * including from the network callbacks, so those use the context of the most recent broadcast.
     */
    private Context mContext;
    private static final String LOG_TAG = ClientToHostPanelReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        this.mContext = context;
        // Runs for every broadcast before the action is checked, so an intent with an unmatched
        // action still starts the push service.
        ApplicationUtils.getInstance().startPushService(mContext);
        // All three actions read the same four extras (device id, command, new state JSON,
        // previous state JSON) and differ only in which request method receives them; any other
        // action does nothing further.
        if ("com.mivaro.smarthome.client.panel".equals(intent.getAction())) {
            String macId = intent.getStringExtra("smartDeviceId");
            String cmd = intent.getStringExtra("device_cmd_set");
            String deviceStateSet = intent.getStringExtra("device_state_set");
            String deviceStateSetOld = intent.getStringExtra("device_state_set_old");
            LogX.d(LOG_TAG, "sendCmd:\nmacId=" + macId + "\ncmd=" + cmd + "\nnewState=" + deviceStateSet + "\noldState=" + deviceStateSetOld);
            requestCmdtHttpNewPanel(macId, cmd, deviceStateSet, deviceStateSetOld);
        } else if ("com.mivaro.smarthome.client.panel.rn".equals(intent.getAction())) {
            String macId = intent.getStringExtra("smartDeviceId");
            String cmd = intent.getStringExtra("device_cmd_set");
            String deviceStateSet = intent.getStringExtra("device_state_set");
            String deviceStateSetOld = intent.getStringExtra("device_state_set_old");
            LogX.d(LOG_TAG, "sendCmd:\nmacId=" + macId + "\ncmd=" + cmd + "\nnewState=" + deviceStateSet + "\noldState=" + deviceStateSetOld);
            requestCmdtHttpNewPanelV4(macId, cmd, deviceStateSet, deviceStateSetOld);
        } else if ("com.mivaro.smarthome.rn.optimization".equals(intent.getAction())) {
            String macId = intent.getStringExtra("smartDeviceId");
            String cmd = intent.getStringExtra("device_cmd_set");
            String deviceStateSet = intent.getStringExtra("device_state_set");
            String deviceStateSetOld = intent.getStringExtra("device_state_set_old");
            LogX.d(LOG_TAG, "sendCmd:\nmacId=" + macId + "\ncmd=" + cmd + "\nnewState=" + deviceStateSet + "\noldState=" + deviceStateSetOld);
            requestCmdtHttpOptimization(macId, cmd, deviceStateSet, deviceStateSetOld);
        }
    }

    /**
     * 请求控制新付 面板 Http接口
     *
     * @param macId
     * @param cmd
     * @param newState
     * @param oldState
     */
    public void requestCmdtHttpNewPanel(final String macId, final String cmd, final String newState, final String oldState) {
        //状态变更
        if (!TextUtils.isEmpty(newState)) {
            // The new state is applied before the server answers, so the panel shows the change at
            // once; a parse or send failure is only logged and the command is still posted below.
            try {
                DeviceStateUpdate deviceStateUpdate = new DeviceStateUpdate(mContext, newState);
                deviceStateUpdate.updateRemoteStateSetFromRemoteToDB();
                deviceStateUpdate.sendDeviceStateSetToRemote(false);
                // The timer is keyed by macId, while stateRollback later closes it by the modId
                // read from the old state, so both ids must be the same device id for that close
                // to reach this timer.
                StateRollback.getInstance().startTimer(macId);
            } catch (PushContentException e) {
                LogX.e(LOG_TAG, e.getMessage());
            } catch (RuntimeException e) {
                LogX.e(LOG_TAG, e.getMessage());
            } catch (Exception e) {
                LogX.e(LOG_TAG, e.toString());
            }
        }
        // A device missing from the local database stops the method here with no request and no
        // rollback, so the new state applied above stays as it is.
        SmartDeviceInfo smartDeviceInfoByDeviceId = SmartDeviceManager.getSingleton()
                .getSmartDeviceInfoByDeviceId(macId);
        if (smartDeviceInfoByDeviceId == null) {
            return;
        }

        Map<String, String> param = new HashMap<>();
        param.put("deviceId", macId);
        // modelId is filled from the device category stored in the local device database, not from
        // the intent.
        param.put("modelId", smartDeviceInfoByDeviceId.getDeviceCategory());
        param.put("cmd", cmd);
        //Map2JsonFormat
        String jsonParams = GsonUtils.toJson(param);

        DoNetInterFace doNetInterFace = new DoNetInterFace() {
            @Override
            public void getSuccess(String returnValue) {

                String errorMsg = "";
                // A null body is treated as failure and only shows the generic toast; unlike a
                // non-zero response code it does not call stateRollback.
                if (returnValue != null) {
                    HttpItapigBaseBean httpItapigBean = null;
                    try {
                        // A parse exception is only printed, leaving httpItapigBean null so the
                        // else branch below reports failure without a rollback.
                        httpItapigBean = GsonUtils.fromJson(returnValue, HttpItapigBaseBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (httpItapigBean != null) {
                        // "0" is the only success code and needs no further work here; a null
                        // response code also counts as failure and becomes "" before the switch,
                        // so it keeps the server message.
                        if (!"0".equals(httpItapigBean.getResponseCode())) {
                            String responseCode = StringUtil.getNotNullStr(httpItapigBean.getResponseCode());
                            errorMsg = httpItapigBean.getResponseMsg();
                            // Codes 1 and 4, 2, 3 and 5 replace the server message with fixed
                            // texts; any other code keeps the server's responseMsg, and if that is
                            // blank no toast is shown.
                            switch (responseCode) {
                                case "1":
                                case "4": {
                                    errorMsg = "该设备已被解绑";
                                    break;
                                }
                                case "2": {
                                    errorMsg = "该设备已被重新绑定";
                                    break;
                                }
                                case "3": {
                                    errorMsg = "该设备的控制权已被收回";
                                    break;
                                }
                                case "5": {
                                    errorMsg = "该设备已被强制解绑";
                                    break;
                                }
                            }

                            if (!StringUtil.isBlank(errorMsg)) {
                                ToastUtil.showToast(errorMsg, 0);
                            }
                            // Rollback runs for every non-zero code, whether or not a toast was
                            // shown.
                            stateRollback(oldState);
                        }

                    } else {
                        errorMsg = "操作失败！";
                        ToastUtil.showToast(errorMsg, 0);
                    }
                } else {
                    errorMsg = "操作失败！";
                    ToastUtil.showToast(errorMsg, 0);
                }

            }

            @Override
            public void getFail(int errorCode, String errorMessage) {
                ToastUtil.showToast("操作失败！", 0);
                stateRollback(oldState);
            }
        };
        MyNetWorkWithJsonParamsTask netTask =
                new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.oper, null, 10, jsonParams, true
                        , doNetInterFace);
        netTask.execute();
    }

    /**
     * Follows the same steps as requestCmdtHttpNewPanel, including the response mapping and
     * rollback; it is reached through the panel.rn action.
     */
    public void requestCmdtHttpNewPanelV4(final String macId, final String cmd, final String newState, final String oldState) {
        //状态变更
        if (!TextUtils.isEmpty(newState)) {
            try {
                DeviceStateUpdate deviceStateUpdate = new DeviceStateUpdate(mContext, newState);
                deviceStateUpdate.updateRemoteStateSetFromRemoteToDB();
                deviceStateUpdate.sendDeviceStateSetToRemote(false);
                StateRollback.getInstance().startTimer(macId);
            } catch (PushContentException e) {
                LogX.e(LOG_TAG, e.getMessage());
            } catch (RuntimeException e) {
                LogX.e(LOG_TAG, e.getMessage());
            } catch (Exception e) {
                LogX.e(LOG_TAG, e.toString());
            }
        }
        SmartDeviceInfo smartDeviceInfoByDeviceId = SmartDeviceManager.getSingleton()
                .getSmartDeviceInfoByDeviceId(macId);
        if (smartDeviceInfoByDeviceId == null) {
            return;
        }

        Map<String, String> param = new HashMap<>();
        param.put("deviceId", macId);
        param.put("modelId", smartDeviceInfoByDeviceId.getDeviceCategory());
        param.put("cmd", cmd);
        //Map2JsonFormat
        String jsonParams = GsonUtils.toJson(param);

        DoNetInterFace doNetInterFace = new DoNetInterFace() {
            @Override
            public void getSuccess(String returnValue) {

                String errorMsg = "";
                if (returnValue != null) {
                    HttpItapigBaseBean httpItapigBean = null;
                    try {
                        httpItapigBean = GsonUtils.fromJson(returnValue, HttpItapigBaseBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (httpItapigBean != null) {
                        if (!"0".equals(httpItapigBean.getResponseCode())) {
                            String responseCode = StringUtil.getNotNullStr(httpItapigBean.getResponseCode());
                            errorMsg = httpItapigBean.getResponseMsg();
                            switch (responseCode) {
                                case "1":
                                case "4": {
                                    errorMsg = "该设备已被解绑";
                                    break;
                                }
                                case "2": {
                                    errorMsg = "该设备已被重新绑定";
                                    break;
                                }
                                case "3": {
                                    errorMsg = "该设备的控制权已被收回";
                                    break;
                                }
                                case "5": {
                                    errorMsg = "该设备已被强制解绑";
                                    break;
                                }
                            }

                            if (!StringUtil.isBlank(errorMsg)) {
                                ToastUtil.showToast(errorMsg, 0);
                            }
                            stateRollback(oldState);
                        }

                    } else {
                        errorMsg = "操作失败！";
                        ToastUtil.showToast(errorMsg, 0);
                    }
                } else {
                    errorMsg = "操作失败！";
                    ToastUtil.showToast(errorMsg, 0);
                }

            }

            @Override
            public void getFail(int errorCode, String errorMessage) {
                ToastUtil.showToast("操作失败！", 0);
                stateRollback(oldState);
            }
        };
        MyNetWorkWithJsonParamsTask netTask =
                new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.oper, null, 10, jsonParams, true
                        , doNetInterFace);
        netTask.execute();
    }

    /**
     * Same flow as requestCmdtHttpNewPanel, except that a "0" response saves cmd under the
     * preference key "RN_PANEL_CMD_" plus macId, e.g. RN_PANEL_CMD_ab12 for device ab12,
     * overwriting the command stored earlier for that device.
     */
    public void requestCmdtHttpOptimization(final String macId, final String cmd, final String newState, final String oldState) {
        //状态变更
        if (!TextUtils.isEmpty(newState)) {
            try {
                DeviceStateUpdate deviceStateUpdate = new DeviceStateUpdate(mContext, newState);
                deviceStateUpdate.updateRemoteStateSetFromRemoteToDB();
                deviceStateUpdate.sendDeviceStateSetToRemote(false);
                StateRollback.getInstance().startTimer(macId);
            } catch (PushContentException e) {
                LogX.e(LOG_TAG, e.getMessage());
            } catch (RuntimeException e) {
                LogX.e(LOG_TAG, e.getMessage());
            } catch (Exception e) {
                LogX.e(LOG_TAG, e.toString());
            }
        }
        SmartDeviceInfo smartDeviceInfoByDeviceId = SmartDeviceManager.getSingleton()
                .getSmartDeviceInfoByDeviceId(macId);
        if (smartDeviceInfoByDeviceId == null) {
            return;
        }

        Map<String, String> param = new HashMap<>();
        param.put("deviceId", macId);
        param.put("modelId", smartDeviceInfoByDeviceId.getDeviceCategory());
        param.put("cmd", cmd);
        //Map2JsonFormat
        String jsonParams = GsonUtils.toJson(param);

        DoNetInterFace doNetInterFace = new DoNetInterFace() {
            @Override
            public void getSuccess(String returnValue) {

                String errorMsg = "";
                if (returnValue != null) {
                    HttpItapigBaseBean httpItapigBean = null;
                    try {
                        httpItapigBean = GsonUtils.fromJson(returnValue, HttpItapigBaseBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (httpItapigBean != null) {
                        if ("0".equals(httpItapigBean.getResponseCode())) {
                            //将cmd保存为该设备面板上一个操作
                            ApplicationUtils.getInstance().savePreferencesString("RN_PANEL_CMD_" + macId, cmd);
                        } else {
                            String responseCode = StringUtil.getNotNullStr(httpItapigBean.getResponseCode());
                            errorMsg = httpItapigBean.getResponseMsg();
                            switch (responseCode) {
                                case "1":
                                case "4": {
                                    errorMsg = "该设备已被解绑";
                                    break;
                                }
                                case "2": {
                                    errorMsg = "该设备已被重新绑定";
                                    break;
                                }
                                case "3": {
                                    errorMsg = "该设备的控制权已被收回";
                                    break;
                                }
                                case "5": {
                                    errorMsg = "该设备已被强制解绑";
                                    break;
                                }
                            }

                            if (!StringUtil.isBlank(errorMsg)) {
                                ToastUtil.showToast(errorMsg, 0);
                            }
                            stateRollback(oldState);
                        }

                    } else {
                        errorMsg = "操作失败";
                        ToastUtil.showToast(errorMsg, 0);
                    }
                } else {
                    errorMsg = "操作失败";
                    ToastUtil.showToast(errorMsg, 0);
                }
            }

            @Override
            public void getFail(int errorCode, String errorMessage) {
                ToastUtil.showToast("操作失败！", 0);
                stateRollback(oldState);
            }
        };
        MyNetWorkWithJsonParamsTask netTask =
                new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.oper, null, 10, jsonParams, true
                        , doNetInterFace);
        netTask.execute();
    }

    /**
     * 请求失败时，状态回退
     *
     * @param state 回退到的状态
     */
    public void stateRollback(String state) {
        // A null or empty old state means there is nothing to restore, so neither the state nor
        // the timer is touched.
        if (TextUtils.isEmpty(state)) {
            return;
        }
        PushType1ContentBean type1ContentBean;
        try {
            // The old state is parsed into a bean, sent out through DeviceStateUpdate, and only
            // then is the timer closed by the bean's modId; if parsing or sending throws, the
            // error is logged and closeTimer is not reached.
            type1ContentBean = new Gson().fromJson(state, PushType1ContentBean.class);
            DeviceStateUpdate deviceStateUpdate = new DeviceStateUpdate(mContext, type1ContentBean);
            // Unlike the forward path, only sendDeviceStateSetToRemote is called here;
            // updateRemoteStateSetFromRemoteToDB is not.
            deviceStateUpdate.sendDeviceStateSetToRemote(false);
            StateRollback.getInstance().closeTimer(type1ContentBean.getModId());
        } catch (PushContentException e) {
            LogX.e(LOG_TAG, e.getMessage());
        } catch (RuntimeException e) {
            LogX.e(LOG_TAG, e.getMessage());
        } catch (Exception e) {
            LogX.e(LOG_TAG, e.getMessage());
        }
    }
}
