/*
 * Fetches the details of one recipe by id and delivers them to an Android Handler.
 * queryRecipeDetail serializes the id with Gson and runs a RecipeDetailQueryTask. The task's
 * listener parses the JSON reply into RecipeDetailRes. Network failure, parse failure and setup
 * exceptions each end in a message whose what is handlerTag, with obj holding the parsed details
 * or null.
 */
package com.mivaro.smarthome.controler.cloudrecipes;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.cloudrecipes.RecipeDetailRes;
import com.mivaro.smarthome.bean.cloudrecipes.RecipeIdReq;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;

public class RecipeDetailQueryHandler {

    private static final String TAG = RecipeDetailQueryHandler.class.getSimpleName();
    private Handler handler;
    /**
     * Becomes msg.what for all outcomes, so the receiver checks obj for null to detect failure.
     */
    private Integer handlerTag;

    public RecipeDetailQueryHandler(Handler handler, Integer handlerTag) {
        this.handler = handler;
        this.handlerTag = handlerTag;
    }

    /**
     * Returns right after starting the task, and the details arrive later on the handler's thread.
     * Exceptions thrown while building or starting the request are posted as a null obj.
     */
    public void queryRecipeDetail(String recepeId) {
        try {
            String url = SmartHomeUrlsShCssWeb.cloudRecipequeryRecipeDetail;

            RecipeIdReq recipeIdReq = new RecipeIdReq();
            recipeIdReq.setRecipeId(recepeId);

            Gson g = new Gson();
            String param = g.toJson(recipeIdReq);

            RecipeDetailQueryTask task = new RecipeDetailQueryTask(url);
            task.setHeadersTypeAndParamBody(2, param);
            // The listener checks for id 0 and ignores anything else, so the two values must stay
            // equal.
            task.setId(0);
            task.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    if (task.getId() == 0) {
                        Message msg;
                        if (result.isSuccess()) {
                            RecipeDetailRes mRecipeDetailRes = null;
                            // If getData is null this becomes "null", which Gson parses to a null
                            // RecipeDetailRes, and that null is posted like a failure.
                            String responseDataStr = String.valueOf(result.getData());
                            try {
                                Gson gson = new Gson();
                                mRecipeDetailRes = gson.fromJson(responseDataStr, RecipeDetailRes.class);
                            } catch (Exception e) {
                                LogX.e(TAG, e.toString());
                                msg = new Message();
                                msg.what = handlerTag;
                                msg.obj = null;
                                handler.sendMessage(msg);
                                return;
                            }
                            msg = new Message();
                            msg.what = handlerTag;
                            msg.obj = mRecipeDetailRes;
                            handler.sendMessage(msg);
                        } else {
                            msg = new Message();
                            msg.what = handlerTag;
                            msg.obj = null;
                            handler.sendMessage(msg);
                        }
                    }
                }
            });
            task.execute();
        } catch (Exception e) {
            LogX.e(TAG, e.toString());
            Message msg = new Message();
            msg.what = handlerTag;
            msg.obj = null;
            handler.sendMessage(msg);
        }
    }
}
