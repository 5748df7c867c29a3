/*
 * Unbinds a device from the account over HTTP, with an optional first step that deletes the
 * device's history records. deleteHistory shows a progress dialog and posts the history delete.
 * Only when the reply's code is "0" does it call deleteDevice with isShow false, so the same
 * dialog stays up for the second request. deleteDevice posts the unbind request; on a "0" response
 * code it toasts success, posts a DeleteDeviceEvent on the default EventBus, clears the stored
 * "wja_bind" value and may finish the activity. Failures in either step are reported by toast. The
 * singleton keeps no state between calls.
 */
package com.mivaro.wjacamera.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.smarthome.SnBaseActivity;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.event.device.DeleteDeviceEvent;
import com.mivaro.smarthome.snunbinddevicelibrary.R;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.SnHttpUtil;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.wjacamera.consts.WJACameraUrl;
import com.mivaro.wjacamera.helper.SPHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WjaUnbindDeviceUtil {

    private static WjaUnbindDeviceUtil instance;

    public static WjaUnbindDeviceUtil getInstance() {
        if (instance == null) {
            instance = new WjaUnbindDeviceUtil();
        }
        return instance;
    }

    /**
     * isShow chooses whether this call opens its own progress dialog, and isFinish closes the
     * activity after a successful unbind. hideProgressDialog runs in both callbacks either way,
     * which also closes a dialog opened by deleteHistory.
     */
    public void deleteDevice(final SnBaseActivity activity, final String macId, String modelId, String familyId, boolean isShow, final boolean isFinish) {

        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Checked before the request is built; no request is sent while offline.
        if (!SnHttpUtil.isNetworkConnected()) {
            TipToast.tip("网络异常，请稍后重试");
            return;
        }

        if (isShow) {
            activity.displayProgressDialog(R.string.wja_unbindDevice);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", macId);
        params.put("modelId", modelId);
        // familyId is sent only when non-empty; null or "" leaves the key out of the JSON body.
        if (!TextUtils.isEmpty(familyId)) {
            params.put("familyId", familyId);
        }
        String unbindParams = GsonUtils.toJson(params);
        MyNetWorkWithJsonParamsTask deviceBindTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.unbind, null, 10, unbindParams, true,
                new DoNetInterFace() {
                    @Override
                    public void getSuccess(String responseInfo) {
                        // Runs on every success callback, before the body or its code is checked.
                        SPHelper.setMuteStatus(activity, macId, true);
                        activity.hideProgressDialog();
                        if (responseInfo != null) {
                            HttpItapigBaseBean httpItapigBaseBean = null;
                            try {
                                // A body that fails to parse leaves the bean null and ends in the
                                // generic failure toast.
                                httpItapigBaseBean = GsonUtils.fromJson(responseInfo, HttpItapigBaseBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Only the string code "0" counts as success; any other code shows the
                            // server's own message.
                            if (httpItapigBaseBean != null && "0".equals(httpItapigBaseBean.getResponseCode())) {
                                ToastUtil.showToast(activity, activity.getString(R.string.wja_unbindDevice_success), Toast.LENGTH_SHORT);
                                DeleteDeviceEvent deleteDeviceEvent = new DeleteDeviceEvent();
                                deleteDeviceEvent.setDeviceid(macId);
                                EventBus.getDefault().post(deleteDeviceEvent);
                                // Clears the stored bind value by writing an empty string.
                                WjaSPUtils.putString(activity, "wja_bind", "");
                                if (isFinish) {
                                    activity.finish();
                                }
                            } else if (httpItapigBaseBean != null) {
                                ToastUtil.showToast(activity, StringUtil.getNotNullStr(httpItapigBaseBean.getResponseMsg()), Toast.LENGTH_SHORT);
                            } else {
                                ToastUtil.showToast(activity, activity.getString(R.string.wja_unbindDevice_failure), Toast.LENGTH_SHORT);
                            }

                        } else {
                            ToastUtil.showToast(activity, "设备解绑失败", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void getFail(int errorCode, String message) {
                        activity.hideProgressDialog();
                        // Uses the task's message when it has one, and the localized failure text
                        // otherwise.
                        String errStr = TextUtils.isEmpty(message) ? activity.getString(R.string.wja_unbindDevice_failure) : message;
                        ToastUtil.showToast(activity, errStr, Toast.LENGTH_SHORT);
                    }
                });
        deviceBindTask.execute();
    }

    public void deleteHistory(final SnBaseActivity activity, final String macId, final String modeId, final String familyId, final boolean isFinish) {

        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The dialog opened here is the one deleteDevice hides later, because that call gets
        // isShow false.
        activity.displayProgressDialog(R.string.wja_clearData);
        // quote() escapes the id so it cannot break out of the JSON string
        String deleteVideoParams = "{\"mcId\":" + JSONObject.quote(macId) + "}";
        MyNetWorkWithJsonParamsTask videoDeleteTask = new MyNetWorkWithJsonParamsTask(WJACameraUrl.POST_HISTORY_RECORD_DELETE, null, 6,
                deleteVideoParams, true,
                new DoNetInterFace() {
                    @Override
                    public void getSuccess(String responseInfo) {
                        if (!TextUtils.isEmpty(responseInfo)) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo);
                                // getString throws when code is absent, which lands in the catch
                                // and the failure toast. It also turns a numeric 0 into "0", so
                                // {"code":0} chains just like {"code":"0"}.
                                String code = jsonObject.getString("code");
                                if ("0".equals(code)) {
                                    // return skips the hide and the failure toast below, leaving
                                    // the dialog for deleteDevice to close.
                                    deleteDevice(activity, macId, modeId, familyId, false, isFinish);
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached for an empty body, a non-zero code or a parse error.
                        activity.hideProgressDialog();
                        ToastUtil.showToast(activity, activity.getString(R.string.wja_clearData_failure), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void getFail(int errorCode, String message) {
                        activity.hideProgressDialog();
                        ToastUtil.showToast(activity, activity.getString(R.string.wja_clearData_failure), Toast.LENGTH_SHORT);
                    }
                });
        videoDeleteTask.execute();
    }
}
