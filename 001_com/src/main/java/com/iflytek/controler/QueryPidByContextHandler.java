/*
 * Matches a spoken command to a device category on the server and reports the result to an Android
 * Handler. queryPidByContext parses a category-list JSON string, copies each category's id and
 * name into a request with the voice text, and posts it as JSON through QueryPidByContextTask. The
 * task's listener then sends one Message whose what is the handlerTag given at construction and
 * whose obj is the returned data string, or null when the request fails or its reply cannot be
 * parsed. The Handler and tag are fixed per instance and shared by every call.
 */
package com.iflytek.controler;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.iflytek.bean.QueryPidByContextReq;
import com.iflytek.bean.QueryPidByContextRes;
import com.iflytek.bean.QueryPidCategoryBean;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.voicemodule.bean.DeviceAddCategoriesBean;
import com.mivaro.smarthome.voicemodule.bean.HttpQueryDeviceAddCategoriesBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询品类和语音指令匹配度接口客户端代码
 */
public class QueryPidByContextHandler {
    private static final String TAG = QueryPidByContextHandler.class.getName();
    /**
     * Receives every outcome message; Android runs it on this Handler's looper thread.
     */
    private Handler handler;
    /**
     * Copied into Message.what of every reply sent by this instance.
     */
    private Integer handlerTag;

    public QueryPidByContextHandler(Handler handler, Integer handlerTag) {
        this.handler = handler;
        this.handlerTag = handlerTag;
    }

    /**
     * response is category-list JSON; a parse error in it is thrown before any request is sent,
     * while network and reply failures arrive through the handler instead.
     */
    public void queryPidByContext(String response, String voice) throws Exception {
        String url = SmartHomeConfig.getInstance().cloudSmartDomain + "voice/matchCategory.do";
        HttpQueryDeviceAddCategoriesBean categories = new Gson().fromJson(response, HttpQueryDeviceAddCategoriesBean.class);
        List<QueryPidCategoryBean> categoryList = new ArrayList<QueryPidCategoryBean>();
        // Only each category's id and name are carried into the request.
        for (DeviceAddCategoriesBean bean : categories.getCategorys()) {
            QueryPidCategoryBean categoryBean = new QueryPidCategoryBean();
            categoryBean.setCategoryId(bean.getCategoryId());
            categoryBean.setCategoryName(bean.getCategoryName());
            categoryList.add(categoryBean);
        }
        QueryPidByContextReq bean = new QueryPidByContextReq();
        bean.setCategoryList(categoryList);
        bean.setVoiceCmd(voice);
        Gson gson = new Gson();
        String param = gson.toJson(bean);
        QueryPidByContextTask apiTask = new QueryPidByContextTask(url);
        // Header type 2 with the JSON text as the stored body, which QueryPidByContextTask returns
        // from getPostBody.
        apiTask.setHeadersTypeAndParamBody(2, param);
        // The listener checks for this id, so a result reporting any other id sends no message at
        // all.
        apiTask.setId(0);
        apiTask.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask <T> task, SuningNetResult result) {
                if (task.getId() == 0) {
                    if (result.isSuccess()) {
                        // Hides the method's response parameter; from here on it is the server
                        // reply, turned into text from the result data.
                        String response = String.valueOf(result.getData());
                        String pid = null;

                        try {
                            Gson gson = new Gson();
                            QueryPidByContextRes contextRes = gson.fromJson(response, QueryPidByContextRes.class);
                            // The reply's data field becomes the pid; Gson leaves it null when the
                            // reply lacks it.
                            pid = contextRes.getData();
                        } catch (Exception ex) {
                            LogX.e(TAG, String.valueOf(ex));
                            Message msg = new Message();
                            msg.what = handlerTag;
                            msg.obj = null;
                            handler.sendMessage(msg);
                            pid = null;
                            return;
                        }

                        Message msg = new Message();
                        msg.what = handlerTag;
                        msg.obj = pid;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = handlerTag;
                        msg.obj = null;
                        handler.sendMessage(msg);
                    }
                }
            }
        });
        // Starts the request; the outcome reaches the caller only through the listener above.
        apiTask.execute();
    }
}
