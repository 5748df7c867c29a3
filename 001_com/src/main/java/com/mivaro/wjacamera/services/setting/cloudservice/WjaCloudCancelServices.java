/*
 * Cancels a pay agreement by posting a JSON body to the ItApig cancelPayAgreement endpoint and
 * reports the outcome to a registered CancelCallback. cancel builds the body and runs
 * MyNetWorkWithJsonParamsTask. The task's callback posts code 75 when responseCode is "0" and a
 * failure otherwise. handleMessage turns these into cancelSuccess or onMainServicesFail.
 */
package com.mivaro.wjacamera.services.setting.cloudservice;

import android.os.Message;
import android.util.Log;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.HashMap;
import java.util.Map;

public class WjaCloudCancelServices extends BaseWjaServices<WjaCloudCancelServices.CancelCallback> {

    private static final String TAG = "WjaCloudCancelServices";

    /**
     * Puts every field into a string map and serialises it with Gson. userType is converted with
     * Integer.toString, so 1 becomes "1".
     */
    private String createParamBodyStr(int userType, String payChannel, String goodsNo, String deviceId, String source, String terminalType, String goodsType) {
        Map<String, String> map = new HashMap<>();
        map.put("userType", Integer.toString(userType));
        map.put("payChannel", "WX");
        map.put("goodsNo", goodsNo);
        map.put("deviceId", deviceId);
        map.put("terminalType", terminalType);
        map.put("source", source);
        map.put("goodsType", goodsType);
        return GsonUtils.toJson(map);
    }

    public void cancel(int userType, String payChannel, String goodsNo, String deviceId, String source, String terminalType, String goodsType) {

        String paramBodyStr = createParamBodyStr(userType, payChannel, goodsNo, deviceId, source, terminalType, goodsType);

        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.cancelPayAgreement, 10, paramBodyStr, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String text) {

                // Only a null body is treated as "no result" here. An empty or unparsable body
                // fails the responseCode check below instead.
                if (null != text) {
                    HttpItapigBaseBean responseBean = null;
                    try {
                        // A parse exception is only printed. It leaves responseBean null, which
                        // the next check reports as failure.
                        responseBean = GsonUtils.fromJson(text, HttpItapigBaseBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (responseBean != null && "0".equals(responseBean.getResponseCode())) {
                        // No payload is attached, because cancelSuccess takes no arguments.
                        sendMessage(75, null);
                    } else {
                        sendFailMessage();
                    }
                } else {

                    Log.e(TAG, "Result is Null");
                    sendFailMessage();
                }
            }

            @Override
            public void getFail(int arg0, String error) {

                Log.e(TAG, "Result is " + error);
                sendFailMessage();
            }
        }).execute();
    }


    public interface CancelCallback extends OnBaseServicesMainCallback {
        void cancelSuccess();
    }

    @Override
    public void handleMessage(Message msg) {

        if (mMainCallback == null) {
            return;
        }
        // Code 75 must match the value posted in cancel; code 0 maps to the shared failure
        // callback.
        switch (msg.what) {
            case 0:
                mMainCallback.onMainServicesFail();
                break;
            case 75:
                mMainCallback.cancelSuccess();
                break;
        }
    }
}
