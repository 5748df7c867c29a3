/*
 * Sends a device command by one of two routes and shows the outcome to the user as toasts.
 * requestCmdRn posts a JSON body to the oper endpoint. On response code "0" it can save the
 * command in preferences; other codes map to fixed messages. requestCmdRnOld fills a
 * SendCmdOldTask with cmd and mcId and checks the "ret" field of the JSON reply. Neither method
 * returns anything to its caller: each starts its task, and all handling happens in the listener
 * when the reply arrives.
 */
package com.mivaro.smarthome.rnlib.request;

import android.content.Context;
import android.widget.Toast;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.rnlib.bean.SendCmdOldTaskReqParams;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CmdSendRequest {

    public static void requestCmdRn(final String str, Context mContext, final String modelId, final String deviceId, final String mcId, final boolean isSave) {
        /**
         * 自己服务端发送指令
         */
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("modelId", modelId);
        params.put("cmd", str);

        // GsonUtils turns the map into a flat JSON object with just the three keys deviceId,
        // modelId and cmd. The order of the keys is not fixed, because a HashMap is used.
        String paramJson = GsonUtils.toJson(params);
        MyNetWorkWithJsonParamsTask netWorkTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.oper, null, 10,
                paramJson, true, new DoNetInterFace() {
            @Override
            public void getFail(int error_type, String resultStr) {
                // Every transport failure shows the same generic "operation failed" toast,
                // whatever the error_type.
                ToastUtil.showToast("操作失败！", Toast.LENGTH_SHORT);
            }


            @Override
            public void getSuccess(String resultStr) {
                // A null body falls through to the generic failure toast at the end. So does a
                // body that Gson cannot parse, because the exception is caught and itapigBaseBean
                // stays null.
                if (resultStr != null) {
                    HttpItapigBaseBean itapigBaseBean = null;
                    try {
                        itapigBaseBean = GsonUtils.fromJson(resultStr, HttpItapigBaseBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (itapigBaseBean != null) {
                        // Only code "0" counts as success. With isSave true, the command is stored
                        // under "RN_PANEL_CMD_" plus deviceId; for example, deviceId "abc" uses
                        // the key "RN_PANEL_CMD_abc". A later successful save for the same device
                        // overwrites that value.
                        if ("0".equals(itapigBaseBean.getResponseCode())) {
                            if (isSave)
                                SnSPUtils.getInstance().savePreferencesString("RN_PANEL_CMD_" + deviceId, str);
                        } else {
                            // The code is passed through getNotNullStr before the switch, because
                            // a switch on a null String throws NullPointerException.
                            String responseCode = StringUtil.getNotNullStr(itapigBaseBean.getResponseCode());
                            String resultMsg = itapigBaseBean.getResponseMsg();
                            // Codes "1" and "4" (device unbound), "2" (rebound), "3" (control
                            // revoked) and "5" (forcibly unbound) replace the server text with a
                            // fixed message. Any other code keeps responseMsg; for example, code
                            // "7" with message "busy" shows "busy".
                            switch (responseCode) {
                                case "1":
                                case "4":
                                    resultMsg = "该设备已被解绑";
                                    break;
                                case "2":
                                    resultMsg = "该设备已被重新绑定";
                                    break;
                                case "3":
                                    resultMsg = "该设备的控制权已被收回";
                                    break;
                                case "5":
                                    resultMsg = "该设备已被强制解绑";
                                    break;
                            }
                            // When the chosen message is blank, no toast appears at all.
                            if (!StringUtil.isBlank(resultMsg)) {
                                ToastUtil.showToast(resultMsg, Toast.LENGTH_SHORT);
                            }
                        }
                        // This return keeps every parsed response, success or failure, away from
                        // the generic failure toast below.
                        return;
                    }
                }
                ToastUtil.showToast("操作失败！", Toast.LENGTH_SHORT);
            }
        });
        netWorkTask.execute();
    }

    /**
     * mContext has to stay usable until the reply arrives, because the listener builds its toasts
     * with it.
     */
    public static void requestCmdRnOld(final Context mContext, String cmdStr, String mcId) {
        SendCmdOldTaskReqParams taskReqParams = new SendCmdOldTaskReqParams();
        taskReqParams.setCmd(cmdStr);
        taskReqParams.setMcId(mcId);
        SendCmdOldTask task = new SendCmdOldTask(taskReqParams);
        task.setHeadersTypeAndParamBody(3, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null result is ignored. A result whose isSuccess is false also shows nothing
                // to the user.
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    try {
                        // The data is cast to String and parsed as JSON. A cast or parse failure
                        // is only logged, with no toast.
                        String resInfo = (String) result.getData();
                        JSONObject object = new JSONObject(resInfo);
                        // A reply with no "ret", or with "0", stays silent. "-3" shows the
                        // control-revoked message, and any other value shows the generic failure
                        // text.
                        if (object.has("ret")) {
                            String ret = object.getString("ret");
                            if (!"0".equals(ret)) {
                                if ("-3".equals(ret)) {
                                    Toast.makeText(mContext, "您的控制权已被收回，无法操作该设备", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "操作失败!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogX.e("requestCmdRnOld", "http ret e:" + e.getMessage());
                    }
                }
            }
        });
        task.execute();
    }
}
