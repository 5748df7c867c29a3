/*
 * Queries the family list with one JSON request: the URL is the family-list entry in
 * SmartHomeUrlsItApig, a transport error becomes a failed SmartBasicNetResult, and any JSON reply
 * becomes a successful one carrying its text. It has no getPostBody override, so the body is
 * whatever the base task builds.
 */
package com.mivaro.base.hometabmodule.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

/**
 * 查询家庭组
 * @ClassName: GetFamilyListTask
 */
public class GetFamilyListTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "GetFamilyListTask";

    @Override
    public String getUrl() {
        String url = SmartHomeUrlsItApig.queryFamilyListInfo;
        return url;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode
                + ";errorType=" + error.errorType);
        SuningNetResult result = new SmartBasicNetResult(false);
        return result;

    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        String result = response.toString();

        // Success is set by the transport alone, and any code field inside the reply is left for
        // the caller to check.
        SuningNetResult netResult = new SmartBasicNetResult(true, result, this);

        return netResult;
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }
  
}
