/*
 * Unbinds a device through a JSON network request and reports the result to the user. deleteDevice
 * first checks the activity and the network, may show a progress dialog, and then builds a body
 * holding deviceId, modelId, an optional familyId and an extraInfo map. The success callback reads
 * the response code; on "0" it shows a toast, posts a DeleteDeviceEvent on the default EventBus
 * and may finish the activity. Every other outcome hides the dialog and shows a failure toast.
 */
package com.mivaro.biucamera.main.util;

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

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 解绑设备
 *
 */
public class BiuCameraUnbindDeviceUtil {
    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    private static BiuCameraUnbindDeviceUtil instance = null;

    public static BiuCameraUnbindDeviceUtil getInstance() {
        if (instance == null) {
            instance = new BiuCameraUnbindDeviceUtil();
        }
        return instance;
    }

    /**
     * 删除设备
     *
     * @param activity
     * @param macId                 设备macId
     * @param deviceModel           设备类型
     * @param familyId              设备家庭id
     * @param isShowProgressDialog  是否显示删除loading弹框
     * @param isFinishActivity      是否删除完设备之后finish activity
     * @param unbindCloudDeviceType 解绑类型，作为isClear参数传递
     */
    public void deleteDevice(final SnBaseActivity activity, String macId, String deviceModel, String familyId,
                             boolean isShowProgressDialog, final boolean isFinishActivity, int unbindCloudDeviceType) {
        // With no activity, or one that is finishing, the method does nothing: no toast, dialog or
        // request.
        if (activity == null) return;
        if (activity.isFinishing()) {
            return;
        }
        // Without a network connection only a toast is shown, and no request or dialog follows.
        if (!SnHttpUtil.isNetworkConnected()) {
            TipToast.tip("网络异常，请稍后重试");
            return;
        }
        if (isShowProgressDialog) {
            activity.displayProgressDialog(R.string.wja_unbindDevice);
        }
        // Final copy of macId so the anonymous callback can put it into the DeleteDeviceEvent.
        final String finalMacId = macId;
        Map<String, Object> params = new HashMap<String, Object>();

        final Map<String, String> extraInfo = new HashMap<String, String>();
        // The unbind type is sent as its decimal string, for example 1 becomes "1", under the
        // nested extraInfo map.
        extraInfo.put("isClear", unbindCloudDeviceType + "");
        params.put("extraInfo", extraInfo);
        params.put("deviceId", macId);
        params.put("modelId", deviceModel);
        // familyId is left out of the body entirely when null or empty, rather than sent as an
        // empty value.
        if (!TextUtils.isEmpty(familyId)) {
            params.put("familyId", familyId);
        }
        String httpParams = GsonUtils.toJson(params);
        MyNetWorkWithJsonParamsTask netWorkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.unbind, null, 10, httpParams, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String json) {
                // hideProgressDialog runs in both callbacks even when isShowProgressDialog was
                // false.
                activity.hideProgressDialog();
                if (json != null) {
                    HttpItapigBaseBean jsonObject = null;
                    try {
                        // A parse error is only logged, so jsonObject stays null and the generic
                        // failure toast below is shown.
                        jsonObject = GsonUtils.fromJson(json, HttpItapigBaseBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        String status = jsonObject.getResponseCode();
                        // Only response code "0" counts as success. Any other code shows the
                        // server's message, with null turned into a non-null string.
                        if ("0".equals(status)) {
                            ToastUtil.showToast(activity, activity.getString(R.string.wja_unbindDevice_success), Toast.LENGTH_SHORT);
                            // 发送删除设备通知
                            DeleteDeviceEvent event = new DeleteDeviceEvent();
                            event.setDeviceid(finalMacId);
                            // Other subscribers learn that the device with this mac id was
                            // removed.
                            EventBus.getDefault().post(event);
                            // The activity is finished only after a successful unbind, never on
                            // failure.
                            if (isFinishActivity) {
                                activity.finish();
                            }
                        } else {
                            ToastUtil.showToast(activity, StringUtil.getNotNullStr(jsonObject.getResponseMsg()), Toast.LENGTH_SHORT);
                        }
                    } else {
                        ToastUtil.showToast(activity, "设备解绑失败", Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.showToast(activity, "设备解绑失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void getFail(int responseCode, String strResult) {
                activity.hideProgressDialog();
                // An empty failure text is replaced by the wja_unbindDevice_failure string, so the
                // toast is never blank.
                if (TextUtils.isEmpty(strResult)) {
                    strResult = activity.getString(R.string.wja_unbindDevice_failure);
                }
                ToastUtil.showToast(activity, strResult, Toast.LENGTH_SHORT);
            }
        });
        netWorkWithJsonParamsTask.execute();
    }

}
