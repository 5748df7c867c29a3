/*
 * Defines the callback for cancelling a signed package and turns handler messages into callback
 * calls: what 75 reaches cancelSuccess and what 0 reaches onMainServicesFail. It also holds a
 * builder that writes the cancel parameters as a flat JSON request body.
 */
package com.mivaro.bkzjmlock.cloud.task;

import android.os.Message;

import com.mivaro.bkzjmlock.cloud.task.base.BaseWjaServices;
import com.mivaro.bkzjmlock.cloud.task.base.OnBaseServicesMainCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudMallCancelSignService extends BaseWjaServices<CloudMallCancelSignService.CancelCallback> {

    public interface CancelCallback extends OnBaseServicesMainCallback {

        /**
         * 取消签约成功
         */
        void cancelSuccess();

    }

    private static final String TAG = "WjaCloudCancelServices";

    public void cancel(int userType, String payChannel, String goodsNo, String deviceId,
                       String source, String terminalType, String goodsType) {
    }

    /**
     * Builds a flat JSON object from the arguments, turning userType into a string by
     * concatenation. A JSONException is only printed, and the keys put before it are still
     * serialized.
     */
    private String creatParamBodyStr(int userType, String payChannel, String goodsNo,
                                     String deviceId, String source, String terminalType,
                                     String goodsType) {
        String paramBody = "";
        JSONObject json = new JSONObject();
        try {
            json.put("userType", "" + userType);
            json.put("payChannel", payChannel);
            json.put("goodsNo", goodsNo);
            json.put("deviceId", deviceId);
            json.put("terminalType", terminalType);
            json.put("source", source);
            json.put("goodsType", goodsType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        paramBody = json.toString();
        return paramBody;
    }


    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive with no registered callback are ignored, and other what values fall
        // through to default.
        if (mMainCallback == null) {
            return;
        }
        switch (msg.what) {
            case 75:
                mMainCallback.cancelSuccess();
                break;
            case 0:
                mMainCallback.onMainServicesFail();
                break;
            default:
                break;
        }
    }

}
