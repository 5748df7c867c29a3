/*
 * Sends a collect or un-collect request for one recipe and reports the reply to an Android
 * Handler. collectOrNotRecipe picks one of two URLs, serializes the recipe id with Gson and runs a
 * RecipeCollectOrNotTask, whose listener parses the reply into RecipeCollectOrNotRes. Both
 * directions use the same body shape and the same handlerTag, so the message does not show which
 * one was requested. A null obj marks every failure.
 */
package com.mivaro.smarthome.controler.cloudrecipes;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.cloudrecipes.RecipeCollectOrNotRes;
import com.mivaro.smarthome.bean.cloudrecipes.RecipeIdReq;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;

public class RecipeCollectOrNotHandler {

    private static final String TAG = RecipeCollectOrNotHandler.class.getSimpleName();
    private Handler handler;
    /**
     * Becomes msg.what for every message, whether the request was collect or un-collect and
     * whether it succeeded or failed.
     */
    private Integer handlerTag;

    public RecipeCollectOrNotHandler(Handler handler, Integer handlerTag) {
        this.handler = handler;
        this.handlerTag = handlerTag;
    }

    public void collectOrNotRecipe(boolean isCollect, String recepeId) {
        try {
            // Example: isCollect true posts to collectRecipe and false posts to unCollectRecipe.
            // Nothing else in the request changes.
            String url = isCollect ? SmartHomeUrlsShCssWeb.collectRecipe : SmartHomeUrlsShCssWeb.unCollectRecipe;

            RecipeIdReq recipeIdReq = new RecipeIdReq();
            recipeIdReq.setRecipeId(recepeId);

            Gson g = new Gson();
            // By default Gson leaves out fields that are null, so a null recepeId gives a body
            // without the id field.
            String param = g.toJson(recipeIdReq);

            RecipeCollectOrNotTask task = new RecipeCollectOrNotTask(url);
            task.setHeadersTypeAndParamBody(2, param);
            // Must match the id 0 check in the listener, otherwise the reply is dropped and no
            // message is sent.
            task.setId(0);
            task.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    if (task.getId() == 0) {
                        Message msg;
                        if (result.isSuccess()) {
                            RecipeCollectOrNotRes mRecipeCollectOrNotRes = null;
                            // A null data value becomes the text "null", which Gson parses to
                            // null, so even a successful call can post a null obj.
                            String responseDataStr = String.valueOf(result.getData());
                            try {
                                Gson gson = new Gson();
                                mRecipeCollectOrNotRes = gson.fromJson(responseDataStr, RecipeCollectOrNotRes.class);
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
                            msg.obj = mRecipeCollectOrNotRes;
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
