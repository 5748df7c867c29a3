/*
 * Asks the server to move one device into a target group and reports the outcome to the caller's
 * Android Handler. moveMc() records both ids, serializes a MoveMcReq holding them to JSON with
 * Gson, and starts a MoveMcTask with that body. The task's listener passes a successful body to
 * onSuccessNew, which parses it as a MoveMcResp. A code of "0" posts SUCCESS_WHAT, a null task
 * result posts nothing, and every other outcome posts FAIL_WHAT. Neither message carries an obj.
 */
package com.mivaro.smarthome.controler.group;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.group.MoveMcReq;
import com.mivaro.smarthome.bean.group.MoveMcResp;
import com.mivaro.smarthome.http.task.MoveMcTask;
import com.mivaro.smarthome.utils.LogX;

/**
 * 移动组
 * <p/>
 */
public class MoveMcResponseHandler {
    private final static String TAG = "MoveMcResponseHandler";

    /**
     * 500 and -500 differ from the what values of ListResponseHandler and MoveResponseHandler, so
     * one Handler can tell these replies apart.
     */
    public final static int SUCCESS_WHAT = 500;
    public final static int FAIL_WHAT = -500;

    private Context mContext;
    private Handler mHandler;

    private String mDeviceId;
    private String mTargetGroupId;

    public MoveMcResponseHandler(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public void moveMc(String targetGroup, String deviceId) {
        this.mTargetGroupId = targetGroup;
        this.mDeviceId = deviceId;

        MoveMcReq req = new MoveMcReq();
        req.setTargetGroupId(targetGroup);
        req.setDeviceId(deviceId);

        Gson gson = new Gson();
        // Gson writes the request bean's fields as the JSON body, and its default settings leave
        // out fields whose value is null.
        String requestBody = gson.toJson(req);
        MoveMcTask task = new MoveMcTask();
        task.setHeadersTypeAndParamBody(1, requestBody);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null result is dropped without posting any message.
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    String response = (String) result.getData();
                    onSuccessNew(mHandler, response);
                } else {
                    doFail(mHandler);
                }
            }
        });
        task.execute();

    }

    private void onSuccessNew(Handler loginHandler, String data) {
        MoveMcResp resp = null;
        try {
            Gson gson = new Gson();
            // A malformed body is only logged, which leaves resp null so the failure branch runs.
            resp = gson.fromJson(data, MoveMcResp.class);
        } catch (Exception e) {
            LogX.e(TAG, "onSuccessNew:e=" + e);
        }
        if (resp == null) {
            doFail(loginHandler);
        } else if ("0".equals(resp.getCode())) {
            doSuccessNew(loginHandler, resp);
        } else {
            doFail(loginHandler);
        }
    }

    /**
     * 成功回调
     *
     * @param handler
     * @param resp
     */
    private void doSuccessNew(Handler handler, MoveMcResp resp) {
        // The parsed response is not forwarded, so the caller only learns that the move succeeded.
        sendMsg(handler, null, SUCCESS_WHAT);
    }

    /**
     * 失败回调
     *
     * @param handler
     */
    private void doFail(Handler handler) {
        sendMsg(handler, null, FAIL_WHAT);
    }

    private void sendMsg(Handler handler, Object msgBody, int what) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = msgBody;
        handler.sendMessage(msg);
    }

}
