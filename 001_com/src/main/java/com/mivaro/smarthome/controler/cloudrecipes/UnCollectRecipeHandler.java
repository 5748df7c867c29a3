/*
 * Reports the result of removing a recipe from the collection to an Android Handler, using
 * separate success and failure codes. unCollectRecipe serializes the recipe id, runs an
 * UnCollectRecipeTask, and the listener parses UnCollectRecipesResp and checks its code. The
 * receiver branches on msg.what using SUCCESS_WHAT or FAIL_WHAT. When a response was parsed, obj
 * carries the server's desc text.
 */
package com.mivaro.smarthome.controler.cloudrecipes;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.cloudrecipes.UnCollectRecipesReq;
import com.mivaro.smarthome.bean.cloudrecipes.UnCollectRecipesResp;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;

/**
 * 取消收藏菜谱
 */
public class UnCollectRecipeHandler {
    private static final String TAG = UnCollectRecipeHandler.class.getSimpleName();
    /**
     * Sent only when the parsed code is exactly the string "0", and obj is then the desc text.
     */
    public static final int SUCCESS_WHAT = 200;
    /**
     * Sent with a null obj for a network failure or a reply that cannot be parsed, and with desc
     * for any other code, including a null one.
     */
    public static final int FAIL_WHAT = 201;

    private Handler mHandler;

    public UnCollectRecipeHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * obtainMessage takes a Message from the global pool and sets this handler as its target
     * before what and obj are filled in.
     */
    private void sendMessage(Handler handler, int what, Object obj) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * 取消收藏菜谱
     *
     * @param recipeId 菜谱ID
     */
    public void unCollectRecipe(String recipeId) {
        try {
            String url = SmartHomeUrlsShCssWeb.cloudRecipeUnCollectRecipe;
            UnCollectRecipesReq unCollectRecipesReq = new UnCollectRecipesReq();
            unCollectRecipesReq.setRecipeId(recipeId);

            String param = new Gson().toJson(unCollectRecipesReq);
            // 执行取消收藏任务，结果通过 mHandler 返回。
            UnCollectRecipeTask task = new UnCollectRecipeTask(url);
            task.setHeadersTypeAndParamBody(2, param);
            // Id 0 matches the check in the listener, and a different id would make the listener
            // ignore the result.
            task.setId(0);
            task.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    if (task.getId() == 0) {
                        if (result.isSuccess()) {
                            String data = String.valueOf(result.getData());
                            UnCollectRecipesResp response = null;
                            try {
                                response = new Gson().fromJson(data, UnCollectRecipesResp.class);
                            } catch (Exception e) {
                                LogX.e(TAG, "onSuccess:e=" + e);
                            }
                            // A parse exception and a JSON "null" reply both leave response null,
                            // so each ends as FAIL_WHAT with a null obj.
                            if (response == null) {
                                sendMessage(mHandler, FAIL_WHAT, null);
                                return;
                            }

                            String code = response.getCode();
                            String desc = response.getDesc();
                            // Example: code "0" with desc "ok" gives what 200 with obj "ok", and
                            // code "5" gives 201 with its desc. A null code also gives 201,
                            // because equals is called on the literal.
                            if ("0".equals(code)) {
                                sendMessage(mHandler, SUCCESS_WHAT, desc);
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
            LogX.e(TAG, "unCollectRecipe:e=" + e);
        }
    }
}
