/*
 * Fetches one page of the user's own cloud recipes for a device model and delivers the outcome as
 * a message to the Android Handler given at construction. queryMyRecipes serializes model id and
 * paging fields with Gson and posts them through QueryMyRecipesTask. The result listener parses
 * the reply into QueryMyRecipesResp. Success posts SUCCESS_WHAT with the recipe list as obj, and
 * every failure posts FAIL_WHAT with the server description or null.
 */
package com.mivaro.smarthome.controler.cloudrecipes;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.cloudrecipes.QueryMyRecipesReq;
import com.mivaro.smarthome.bean.cloudrecipes.QueryMyRecipesResp;
import com.mivaro.smarthome.bean.cloudrecipes.QueryMyRecipesRespData;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

public class QueryMyRecipesHandler {
    private static final String TAG = "QueryMyRecipesHandler";
    private Handler mHandler;
    /**
     * The same 100 and 101 values as QueryLabelHandler, so a Handler shared with it cannot tell
     * the two results apart by what alone.
     */
    public static final int SUCCESS_WHAT = 100;
    public static final int FAIL_WHAT = 101;

    public QueryMyRecipesHandler(Handler handler) {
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
     * pageIndex and pageCount are copied into the request as strings without any check. Exceptions
     * while building or starting the request are only logged, and no message is posted.
     */
    public void queryMyRecipes(String deviceType, String pageIndex, String pageCount) {
        try {
            String url = SmartHomeUrlsShCssWeb.cloudRecipeQueryMyRecipe;
            QueryMyRecipesReq queryMyRecipesReq = new QueryMyRecipesReq();
            queryMyRecipesReq.setModelId(deviceType);
            queryMyRecipesReq.setPageIndex(pageIndex);
            queryMyRecipesReq.setPageCount(pageCount);

            Gson gson = new Gson();
            String body = gson.toJson(queryMyRecipesReq);

            QueryMyRecipesTask task = new QueryMyRecipesTask(url);
            // Header type 2 with the JSON body, which QueryMyRecipesTask.getPostBody returns when
            // the request is sent.
            task.setHeadersTypeAndParamBody(2, body);
            // The listener only acts on id 0, so a different id would make the result be dropped
            // without any message.
            task.setId(0);
            task.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                    if (suningNetTask.getId() == 0) {
                        if (suningNetResult.isSuccess()) {
                            // The data is the JSONObject from QueryMyRecipesTask.onNetResponse;
                            // turning it back into text lets Gson map it onto the response bean.
                            String result = String.valueOf(suningNetResult.getData());
                            QueryMyRecipesResp queryReadyRecipesResp = null;
                            try {
                                Gson gson = new Gson();
                                queryReadyRecipesResp = gson.fromJson(result, QueryMyRecipesResp.class);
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
                                List<QueryMyRecipesRespData> queryReadyRecipesDataList = queryReadyRecipesResp.getData();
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
            LogX.e(TAG, "queryMyRecipes:e=" + e);
        }
    }
}
