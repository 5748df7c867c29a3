/*
 * Posts the base class's parameter body to productQueryProductPro and returns the reply JSON as a
 * string in a successful result, or an unsuccessful result when the network call fails. As in
 * GetWelcomeImageTask, only errors are logged.
 */
package com.mivaro.smarthome.http.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

/**
 * 查询品类型号下的代码，长度等内容
 */
public class QueryProductProTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "QueryProductProTask";

    @Override
    public List<NameValuePair> getRequestBody() {
    	// No form pairs; parameters travel only through getPostBody.
    	return null;
    }

    @Override
    public String getPostBody() {
        String params = this.getParamBody();
        return params;
    }

    @Override
    public String getUrl() {
        final String url = SmartHomeUrlsShCssWeb.productQueryProductPro;
        return url;
    }

    @Override
    public int getMethod() {
        // 1 pairs with the post body, as in each task here that overrides getPostBody.
        return 1;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        String strResp = response.toString();
        return new SmartBasicNetResult(true, strResp,this);
    }

}
