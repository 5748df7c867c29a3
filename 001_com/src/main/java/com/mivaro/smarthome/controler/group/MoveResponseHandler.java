/*
 * Sends a batch group move request and reports through the caller's Android Handler whether the
 * server accepted it. move() wraps the given list of MoveReqGroup entries in a MoveReq, serializes
 * it with Gson, and starts a MoveGroupTask with the JSON body. The listener forwards a successful
 * body to onSuccessNew, which parses a MoveResp and posts SUCCESS_WHAT when its code is "0". A
 * parse failure, any other code or a transport failure posts FAIL_WHAT. Both messages have a null
 * obj, and a null task result posts nothing.
 */
package com.mivaro.smarthome.controler.group;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.group.MoveReq;
import com.mivaro.smarthome.bean.group.MoveReqGroup;
import com.mivaro.smarthome.bean.group.MoveResp;
import com.mivaro.smarthome.http.task.MoveGroupTask;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

/**
 * 组 移动
 * <p/>
 */
public class MoveResponseHandler {
    private final static String TAG = "MoveResponseHandler";

    /**
     * 400 and -400 are the what values the caller compares against for this request.
     */
    public final static int SUCCESS_WHAT = 400;
    public final static int FAIL_WHAT = -400;

    private Context mContext;
    private Handler mHandler;
    private List<MoveReqGroup> mGroups;

    public MoveResponseHandler(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public void move(List<MoveReqGroup> groups) {
        this.mGroups = groups;

        MoveReq req = new MoveReq();
        // The list is sent as given. An empty list is serialized as an empty JSON array and still
        // sent, while a null list leaves the field out of the JSON.
        req.setGroups(groups);

        Gson gson = new Gson();
        String requestBody = gson.toJson(req);
        MoveGroupTask task = new MoveGroupTask();
        task.setHeadersTypeAndParamBody(1, requestBody);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null result ends the callback without posting a message.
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
        MoveResp resp = null;
        try {
            Gson gson = new Gson();
            // An exception from malformed JSON is logged and leaves resp null, which the next
            // check turns into a failure.
            resp = gson.fromJson(data, MoveResp.class);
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
    private void doSuccessNew(Handler handler, MoveResp resp) {
        // The parsed MoveResp is not attached, so obj stays null.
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
        // The message targets this handler, so sendMessage delivers it on the handler's own looper
        // thread.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = msgBody;
        handler.sendMessage(msg);
    }

}
