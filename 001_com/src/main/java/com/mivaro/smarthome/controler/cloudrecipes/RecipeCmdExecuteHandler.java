/*
 * Sends one recipe command for a device to the cloud and reports the outcome to an Android
 * Handler. executeRecipeCmd builds a request bean, serializes it with Gson and runs a
 * RecipeCmdExecuteTask. The task's listener parses the reply into RecipeCmdExecuteRes and posts
 * it. Success and failure both arrive with what set to handlerTag, so the receiver can tell them
 * apart only by whether obj is null.
 */
package com.mivaro.smarthome.controler.cloudrecipes;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.cloudrecipes.RecipeCmdExecuteReq;
import com.mivaro.smarthome.bean.cloudrecipes.RecipeCmdExecuteRes;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;

public class RecipeCmdExecuteHandler {

    private static final String TAG = RecipeCmdExecuteHandler.class.getSimpleName();
    private Handler handler;
    /**
     * Used as msg.what for every message this class sends, including failures, and unboxed each
     * time a message is built.
     */
    private Integer handlerTag;

    public RecipeCmdExecuteHandler(Handler handler, Integer handlerTag) {
        this.handler = handler;
        this.handlerTag = handlerTag;
    }

    /**
     * Returns as soon as the task is started, and the result arrives later through the handler. An
     * exception while building or starting the request is caught and reported as a message with a
     * null obj.
     */
    public void executeRecipeCmd(String fromId, String deviceId, String cmd) {
        try {
            String url = SmartHomeUrlsShCssWeb.cloudRecipeExecute;

            RecipeCmdExecuteReq recipeCmdExecuteReq = new RecipeCmdExecuteReq();
            recipeCmdExecuteReq.setDeviceId(fromId);
            recipeCmdExecuteReq.setModelId(deviceId);
            recipeCmdExecuteReq.setCmd(cmd);

            Gson g = new Gson();
            String param = g.toJson(recipeCmdExecuteReq);

            RecipeCmdExecuteTask task = new RecipeCmdExecuteTask(url);
            task.setHeadersTypeAndParamBody(2, param);
            // The listener below acts only when the task id is 0, so this value must match that
            // check or no message is posted.
            task.setId(0);
            task.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    if (task.getId() == 0) {
                        Message msg;
                        if (result.isSuccess()) {
                            RecipeCmdExecuteRes mRecipeCmdExecuteRes = null;
                            // If getData returns null, String.valueOf gives the text "null", which
                            // Gson parses to a null object, so a successful call can still post a
                            // null obj.
                            String responseDataStr = String.valueOf(result.getData());
                            try {
                                Gson gson = new Gson();
                                mRecipeCmdExecuteRes = gson.fromJson(responseDataStr, RecipeCmdExecuteRes.class);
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
                            msg.obj = mRecipeCmdExecuteRes;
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
