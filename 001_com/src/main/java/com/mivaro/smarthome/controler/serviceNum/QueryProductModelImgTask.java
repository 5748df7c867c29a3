/*
 * Requests the image for one product model from the cloud service. The overrides supply the method
 * code, the address and a form body holding only the modelId. A reply wraps the returned JSON
 * whole in a result marked true. An error logs its type and status code and yields a result marked
 * false.
 */
package com.mivaro.smarthome.controler.serviceNum;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 查询型号图片任务
 */
public class QueryProductModelImgTask extends SmartHomeBaseJsonTask {

    private static final String LOG_TAG = QueryProductModelImgTask.class.getName();

    private String modelId;

    /**
     * The id is kept as given and is read only when the request body is built.
     */
    public QueryProductModelImgTask(String modelId) {
        this.modelId = modelId;
    }

    @Override
    public int getMethod() {
        // The base task interprets this method code. The reserve tasks in the smartDevice package
        // return 1 here instead.
        return 0;
    }

    @Override
    public String getUrl() {
        return SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryProductModelImg.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> listParams = new ArrayList<>();
        // The body holds exactly one pair, keyed modelId.
        listParams.add(new BasicNameValuePair("modelId", modelId));

        return listParams;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        LogX.d(LOG_TAG, "onNetResponse jsonObject:" + jsonObject);
        // Nothing in the reply is checked here, so any parsed JSON counts as success and is passed
        // on unchanged.
        return new SmartBasicNetResult(true, jsonObject);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(LOG_TAG, "onNetErrorResponse error.errorType:" + error.errorType);
        LogX.d(LOG_TAG, "onNetErrorResponse error.statusCode:" + error.statusCode);
        return new SmartBasicNetResult(false);
    }
}
