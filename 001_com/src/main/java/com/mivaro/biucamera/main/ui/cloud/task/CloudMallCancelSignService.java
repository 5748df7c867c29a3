/*
 * Cancels a cloud-mall signing through BiuSdkManager and reports the result to a CancelCallback
 * through the BaseWjaServices message path. cancel passes the user, pay channel, goods number,
 * source and goods type to the SDK. onSuccess reads responseCode and posts what=75 when it is "0",
 * and a failure message otherwise. onFailed always posts a failure. handleMessage maps 75 to
 * cancelSuccess and 0 to onMainServicesFail, but only while a callback is attached.
 */
package com.mivaro.biucamera.main.ui.cloud.task;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.biucamera.main.callback.OnBaseServicesMainCallback;
import com.mivaro.biucamera.main.services.base.BaseWjaServices;
import com.mivaro.smarthome.utils.LogX;
import com.garlaza.BiuSdkManager;
import com.garlaza.httpwrapper.httpinterface.ICallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudMallCancelSignService extends BaseWjaServices<CloudMallCancelSignService.CancelCallback> {
    private static final String TAG = "WjaCloudCancelServices";

    public interface CancelCallback extends OnBaseServicesMainCallback {
        void cancelSuccess();
    }

    /**
     * Puts the userId int as text under the key userType, so 7 is sent as "7". A JSONException is
     * only printed, and the string then holds whatever fields were put before it.
     */
    private String creatParamBodyStr(int userId, String payChannel, String goodsNo, String deviceId, String source, String terminalType, String goodsType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userType", userId + "");
            jsonObject.put("payChannel", payChannel);
            jsonObject.put("goodsNo", goodsNo);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("terminalType", terminalType);
            jsonObject.put("source", source);
            jsonObject.put("goodsType", goodsType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public void cancel(int userId, String payChannel, String goodsNo, String deviceId, String source, String terminalType, String goodsType) {
        BiuSdkManager.getInstance().cloudMallCancelSign(userId, payChannel, goodsNo, source, goodsType,
                new ICallBack() {
                    @Override
                    public void onSuccess(String body) {
                        // TextUtils.isEmpty is true for both null and "", so either kind of body
                        // is reported as a failure.
                        if (TextUtils.isEmpty(body)) {
                            Log.e(TAG, "Result is Null");
                            sendFailMessage();
                        } else if (!TextUtils.isEmpty(body)) {
                            try {
                                LogX.easyD(TAG, "onResult | body:" + body);
                                JSONObject jsonObject = new JSONObject(body);
                                // A body without responseCode makes getString throw, and the catch
                                // reports that as a failure as well.
                                String responseCode = jsonObject.getString("responseCode"); //0：成功
                                // A responseCode other than "0" is reported as a failure, so
                                // onMainServicesFail is called.
                                if ("0".equals(responseCode)) {
                                    sendMessage(75, null);
                                } else {
                                    sendFailMessage();
                                }
                            } catch (Exception e) {
                                sendFailMessage();
                            }
                        }
                    }

                    @Override
                    public void onFailed(String reason) {
                        sendFailMessage();
                    }
                });

    }

    @Override
    public void handleMessage(Message msg) {
        if (mMainCallback == null) {
            return;
        }

        // 75 carries no payload, so cancelSuccess learns only that the cancel succeeded.
        switch (msg.what) {
            case 75:
                mMainCallback.cancelSuccess();
                break;
            case 0:
                mMainCallback.onMainServicesFail();

            default:
                break;
        }
    }
}
