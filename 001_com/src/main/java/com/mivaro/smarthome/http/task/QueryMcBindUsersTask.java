/*
 * Asks the httpToCloudfix host for the users bound to one id, which is given once to the
 * constructor and sent as the single mcId field. A successful reply is returned unparsed as JSON
 * text in a true SmartBasicNetResult. An error logs the status code and type and returns false.
 */
package com.mivaro.smarthome.http.task;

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

public class QueryMcBindUsersTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "QueryMcBindUsersTask";

    /**
     * Set only in the constructor and never changed, so one instance always queries the same id; a
     * null id goes out as a null field value.
     */
    private String mMcId;

    public QueryMcBindUsersTask(String mcId) {
        mMcId = mcId;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeConfig.getInstance().httpToCloudfix + "queryMcBindUserList";
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("mcId", mMcId));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        String resp = json.toString();
        // The full reply is logged at debug level, and the same text is the payload the caller
        // receives.
        LogX.d(TAG, "onNetResponse():resp=" + resp);
        return new SmartBasicNetResult(true, resp);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode +
                ";errorType=" + error.errorType);
        return new SmartBasicNetResult(false);
    }


}
