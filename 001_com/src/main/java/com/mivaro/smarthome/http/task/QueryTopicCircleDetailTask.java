/*
 * Requests the detail of one topic by its id, using the inherited retry count and timeout. A reply
 * is returned unparsed as JSON text in a successful result. An error is logged and yields a failed
 * result.
 */
package com.mivaro.smarthome.http.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryTopicCircleDetailTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "QueryTopicCircleDetailTask";
    /**
     * Sent as the only parameter; a null id is passed through unchanged.
     */
    private String topicId;

    public QueryTopicCircleDetailTask(String topicId){
        this.topicId=topicId;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("topicId",topicId));
        return params;
    }

    /**
     * Uses the inherited RETRY_TIME and REQUEST_TIME_OUT constants rather than per-task values, so
     * changing those constants affects every task that uses them.
     */
    @Override
    public int getRetryNum() {
        return RETRY_TIME;
    }

    @Override
    public int getTimeoutMs() {
        return REQUEST_TIME_OUT;
    }

    @Override
    public String getUrl() {
        String url= SmartHomeUrlsShCssWeb.newQzQueryTopicDetail;
        LogX.d(TAG,"getUrl():url="+url);
        return url;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG,"onNetErrorResponse():statusCode="+error.statusCode+";errorType="+error.errorType);
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        String data=json.toString();
        return new SmartBasicNetResult(true, data, this);
    }

    @Override
    public int getMethod() {
        // Code 0 is the code QueryWeatherTask pairs with its "get request URL" comment.
        return 0;
    }
}
