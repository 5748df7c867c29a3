/*
 * Queries the family member list with a POST to queryFamilyMemberList. The body is whatever
 * getParamBody returns from the base task. A reply becomes a successful SmartBasicNetResult that
 * holds the raw JSON as a string. A network error becomes a failed result with no data. Callers
 * therefore parse the string themselves and must check any server error codes inside it.
 */
package com.mivaro.smarthome.rnlib.request;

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
 * <pre>
 *     desc    : 成员管理列表查询（查询家庭成员列表）
 * </pre>
 */
public class MemberManageTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "MemberManageTask";

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Returns null because the request data goes in getPostBody, not in name-value pairs.
        return null;
    }

    @Override
    public String getPostBody() {
        String body = getParamBody();
        LogX.d(TAG, "getPostBody():" + "body=" + body);
        return body;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeUrlsItApig.queryFamilyMemberList;
        LogX.d(TAG, "getUrl():" + "url=" + url);
        return url;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // The status code and error type are only logged. The caller just sees a failed result.
        LogX.d(TAG, "onNetErrorResponse():" + "statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        SuningNetResult result = new SmartBasicNetResult(false);
        return result;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        SuningNetResult result = new SmartBasicNetResult(true, response.toString(), this);
        return result;
    }
}
