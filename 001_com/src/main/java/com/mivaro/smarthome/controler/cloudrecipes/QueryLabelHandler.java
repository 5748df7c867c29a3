/*
 * Fetches the cloud-recipe label list for a device model and delivers the outcome as a message to
 * the Android Handler given at construction. queryLabel serializes the request with Gson and posts
 * it through QueryLabelTask. The result listener parses the reply into QueryLabelResp. Success
 * posts SUCCESS_WHAT with the label list as obj, and every failure posts FAIL_WHAT with either the
 * server description or null.
 */
package com.mivaro.smarthome.controler.cloudrecipes;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.cloudrecipes.QueryLabelReq;
import com.mivaro.smarthome.bean.cloudrecipes.QueryLabelResp;
import com.mivaro.smarthome.bean.cloudrecipes.QueryLabelRespData;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

public class QueryLabelHandler {
    private static final String TAG = "QueryLabelHandler";
    private Handler mHandler;
    /**
     * The values 100 and 101 are also used by QueryMyRecipesHandler, so one Handler serving both
     * cannot tell their results apart by what alone.
     */
    public static final int SUCCESS_WHAT = 100;
    public static final int FAIL_WHAT = 101;

    public QueryLabelHandler(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * Takes a pooled Message bound to the target handler, so it is processed on that handler's
     * looper thread.
     */
    private void sendMessage(Handler handler, int what, Object obj) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * The result arrives asynchronously. An exception thrown while building or starting the
     * request is only logged, and no message is posted.
     */
    public void queryLabel(String deviceType) {
        try {
            String url = SmartHomeUrlsShCssWeb.cloudRecipeQueryLabelListByModel;
            QueryLabelReq queryLabelReq = new QueryLabelReq();
            queryLabelReq.setModelId(deviceType);

            Gson gson = new Gson();
            String body = gson.toJson(queryLabelReq);

            QueryLabelTask task = new QueryLabelTask(url);
            // Header type 2 with the JSON body, which QueryLabelTask.getPostBody returns when the
            // request is sent.
            task.setHeadersTypeAndParamBody(2, body);
            // The listener only acts on id 0, so a different id here would make the result be
            // dropped without any message.
            task.setId(0);
            task.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                    if (suningNetTask.getId() == 0) {
                        if (suningNetResult.isSuccess()) {
                            // The data is the JSONObject from QueryLabelTask.onNetResponse;
                            // turning it back into text lets Gson map it onto the response bean.
                            String result = String.valueOf(suningNetResult.getData());
                            QueryLabelResp queryReadyRecipesResp = null;
                            try {
                                Gson gson = new Gson();
                                queryReadyRecipesResp = gson.fromJson(result, QueryLabelResp.class);
                            } catch (Exception e) {
                                LogX.e(TAG, "onSuccess:e=" + e);
                            }

                            // A parse exception or an empty reply leaves the object null and is
                            // reported as a failure with no detail.
                            if (queryReadyRecipesResp == null) {
                                sendMessage(mHandler, FAIL_WHAT, null);
                                return;
                            }
                            String code = queryReadyRecipesResp.getCode();
                            String desc = queryReadyRecipesResp.getDesc();
                            // Code "0" means success. Any other code sends desc as obj. On success
                            // the list is null if the reply has no data field.
                            if ("0".equals(code)) {
                                List<QueryLabelRespData> queryReadyRecipesDataList = queryReadyRecipesResp.getData();
                                sendMessage(mHandler, SUCCESS_WHAT, queryReadyRecipesDataList);
                            } else {
                                sendMessage(mHandler, FAIL_WHAT, desc);
                            }
                        } else {
                            sendMessage(mHandler, FAIL_WHAT, null);
                        }
                    }
                }
            });

            task.execute();
        } catch (Exception e) {
            LogX.e(TAG, "queryLabel:e=" + e);
        }
    }
}
