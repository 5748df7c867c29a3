/*
 * Asks the server which device categories match a spoken command, and reports the answer to a
 * Handler. queryPidByContext turns the caller's category JSON into a list of id and name pairs and
 * posts it with the command text as a JSON body. Later it delivers one Message whose what is the
 * stored handlerTag and whose obj is the matched category id string, or null when the request
 * fails or the reply cannot be parsed.
 */
package com.mivaro.smarthome.voicemodule.controler;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.voicemodule.bean.DeviceAddCategoriesBean;
import com.mivaro.smarthome.voicemodule.bean.HttpQueryDeviceAddCategoriesBean;
import com.mivaro.smarthome.voicemodule.bean.QueryPidByContextReq;
import com.mivaro.smarthome.voicemodule.bean.QueryPidByContextRes;
import com.mivaro.smarthome.voicemodule.bean.QueryPidCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class QueryPidByContextHandler {

    private static final String TAG = QueryPidByContextHandler.class.getName();

    private Handler handler;
    private Integer handlerTag;

    /**
     * The handler and tag are kept for the asynchronous callback. handlerTag is unboxed into
     * Message.what, so it must not be null.
     */
    public QueryPidByContextHandler(Handler handler, Integer handlerTag) {
        this.handler = handler;
        this.handlerTag = handlerTag;
    }

    public void queryPidByContext(String categoryJson,String keyword) throws Exception {

        String url = SmartHomeUrlsShCssWeb.voiceMatchCategory;

        List<QueryPidCategoryBean> queryPidCategoryBeans = new ArrayList<QueryPidCategoryBean>();

        // Parsing runs outside any try block, so malformed categoryJson, or JSON without a
        // category list, throws out of this method before any request is sent.
        HttpQueryDeviceAddCategoriesBean httpQueryDeviceAddCategoriesBean = new Gson().fromJson(categoryJson, HttpQueryDeviceAddCategoriesBean.class);
        List<DeviceAddCategoriesBean> categories = httpQueryDeviceAddCategoriesBean.getCategorys();

        for(DeviceAddCategoriesBean deviceAddCategoriesBean : categories){
            // Only the id and name of each category are copied, so the request carries just those
            // two fields per category.
            QueryPidCategoryBean queryPidCategoryBean = new QueryPidCategoryBean();
            queryPidCategoryBean.setCategoryId(deviceAddCategoriesBean.getCategoryId());
            queryPidCategoryBean.setCategoryName(deviceAddCategoriesBean.getCategoryName());
            queryPidCategoryBeans.add(queryPidCategoryBean);
        }

        QueryPidByContextReq queryPidByContextReq = new QueryPidByContextReq();
        queryPidByContextReq.setCategoryList(queryPidCategoryBeans);
        queryPidByContextReq.setVoiceCmd(keyword);

        String paramJson = new Gson().toJson(queryPidByContextReq);

        QueryPidByContextTask queryPidByContextTask = new QueryPidByContextTask(url);
        // JSON request body
        queryPidByContextTask.setHeadersTypeAndParamBody(2, paramJson);
        // The listener below only acts on id 0, the id set here; for any other id nothing is sent
        // to the handler.
        queryPidByContextTask.setId(0);
        queryPidByContextTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if(task.getId() == 0){
                    if(result.isSuccess()){
                        String dataJson = String.valueOf(result.getData());
                        String categoryIds = null;
                        try {
                            // The response data, turned into JSON text, is read as a
                            // QueryPidByContextRes whose data field holds the matched category ids
                            // as one string.
                            QueryPidByContextRes queryPidByContextRes = new Gson().fromJson(dataJson, QueryPidByContextRes.class);
                            categoryIds = queryPidByContextRes.getData();
                        }catch (Exception e){
                            LogX.e(TAG,String.valueOf(e));
                            // A parse failure still sends a message with a null obj, so the
                            // receiver learns of the failure the same way as a failed request.
                            Message msg = new Message();
                            msg.what = handlerTag;
                            msg.obj = null;
                            handler.sendMessage(msg);
                            return;
                        }
                        Message msg = new Message();
                        msg.what = handlerTag;
                        msg.obj = categoryIds;
                        handler.sendMessage(msg);
                    }else{
                        Message msg = new Message();
                        msg.what = handlerTag;
                        msg.obj = null;
                        handler.sendMessage(msg);
                    }
                }
            }
        });
        queryPidByContextTask.execute();

    }
}
