/*
 * Asks the server for the newest resource versions that follow a given version and posts that list
 * to a Handler as a JSONArray. getLatestCacheList builds the URL and runs a
 * LatestCacheListGetTask. Its listener then sends one Message carrying the constructor's tag. Obj
 * is null after a failed request, a parse error, a setup error, a reply whose code is not "0", or
 * a reply whose data is not an array.
 */
package com.mivaro.smarthome.controler.web;

import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.LogX;

import org.json.JSONArray;
import org.json.JSONObject;

public class LatestCacheListGetHandler {

    private final static String LOG_TAG = LatestCacheListGetHandler.class.getSimpleName();

    private Handler handler;
    private Integer handlerTag;

    public LatestCacheListGetHandler(Handler handler, Integer tag) {
        this.handler = handler;
        this.handlerTag = tag;
    }

    /**
     * version is placed into the path as text. Version "3" gives
     * queryMaxVersionListByAppidVersion_1_155_3.html, and a null version gives the text null in
     * that spot.
     */
    public void getLatestCacheList(final String version) {
        try {
            int appCode = 1;       // 资源项目编号
            int gridId = 155;           // 资源组编号

            // 请求工具类的url
            String url = SmartHomeConfig.getInstance().mVFastDomainUrl + "staticmanage/queryMaxVersionListByAppidVersion_";
            // 根据提供的参数 末尾后缀拼装成url串
            url += appCode + "_" + gridId + "_" + version + ".html";

            LatestCacheListGetTask latestCacheListGetTask = new LatestCacheListGetTask(url);
            // Sets the body that the task's getPostBody returns, so it must run before execute.
            latestCacheListGetTask.setHeadersTypeAndParamBody(3, "");

            latestCacheListGetTask.setId(0);
            latestCacheListGetTask.setOnResultListener(new SuningNetTask.OnResultListener() {

                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    // Only id 0, set just above, leads to a posted message.
                    switch (task.getId()) {
                        case 0: {
                            if (result.isSuccess()) {
                                try {
                                    String json = String.valueOf(result.getData());

                                    JSONObject jsonObject = new JSONObject(json);
                                    JSONArray jsonArray = null;
                                    // A missing code defaults to "-1", so only an explicit "0"
                                    // lets the array through. optJSONArray returns null when data
                                    // is absent or is not an array.
                                    if ("0".equals(jsonObject.optString("code", "-1"))) { // 校验json数据有效性
                                        jsonArray = jsonObject.optJSONArray("data");
                                    }

                                    Message message = new Message();
                                    message.what = handlerTag;
                                    message.obj = jsonArray;
                                    handler.sendMessage(message);
                                } catch (Exception e) {
                                    LogX.e(LOG_TAG, String.valueOf(e));
                                    Message message = new Message();
                                    message.what = handlerTag;
                                    message.obj = null;
                                    handler.sendMessage(message);
                                }
                            } else {
                                Message message = new Message();
                                message.what = handlerTag;
                                message.obj = null;
                                handler.sendMessage(message);
                            }
                        }
                        break;
                    }
                }
            });

            latestCacheListGetTask.execute();
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));

            Message message = new Message();
            message.what = handlerTag;
            message.obj = null;
            handler.sendMessage(message);
        }
    }
}
