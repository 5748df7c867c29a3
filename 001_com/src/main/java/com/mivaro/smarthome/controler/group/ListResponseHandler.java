/*
 * Fetches the full group list over the network and reports the outcome to the caller's Android
 * Handler as a Message. list() builds a GetGroupsTask with an empty body and starts it. Its result
 * listener passes a successful transport result to onSuccessNew, which parses the JSON with Gson,
 * and sends any transport failure straight to doFail. A parsed reply whose code is "0" is posted
 * as SUCCESS_WHAT with the ListResp as obj; every other outcome posts FAIL_WHAT with a null obj.
 */
package com.mivaro.smarthome.controler.group;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.group.ListResp;
import com.mivaro.smarthome.http.task.GetGroupsTask;
import com.mivaro.smarthome.utils.LogX;

/**
 * get所有组列表
 * <p/>
 */
public class ListResponseHandler {
    private final static String TAG = "ListResponseHandler";

    /**
     * The what values the caller's Handler switches on: success carries the parsed ListResp in
     * obj, failure carries nothing.
     */
    public final static int SUCCESS_WHAT = 100;
    public final static int FAIL_WHAT = -100;

    private Context mContext;
    private Handler mHandler;

    public ListResponseHandler(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public void list() {
        GetGroupsTask task = new GetGroupsTask();
        task.setHeadersTypeAndParamBody(1, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null result posts no message at all, so the caller hears neither success nor
                // failure for this call.
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    // The cast assumes the task delivers the raw response body as a String.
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
        ListResp resp = null;
        try {
            Gson gson = new Gson();
            // A parse error is only logged here; resp stays null and falls into the failure branch
            // below.
            resp = gson.fromJson(data, ListResp.class);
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
     * @param list
     */
    private void doSuccessNew(Handler handler, ListResp list) {
        sendMsg(handler, list, SUCCESS_WHAT);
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
        // obtainMessage binds the message to this handler and reuses pooled instances, so the
        // Handler given to the constructor must not be null.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = msgBody;
        handler.sendMessage(msg);
    }

}
