/*
 * Requests the family member list by posting the base class's parameter body to
 * queryFamilyMemberList, logging both the body and the URL, and hands back the reply JSON as a
 * string inside a successful result.
 */
package com.mivaro.smarthome.http.task;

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
 * 查询家庭成员列表
 */
public class MemberManageTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "MemberManageTask";

    @Override
    public List<NameValuePair> getRequestBody() {
        // Null because all request data goes in the post body.
        return null;
    }

    @Override
    public String getPostBody() {
        String params = this.getParamBody();
        // The full body is written to the debug log on every call.
        LogX.d(TAG, "getPostBody():body=" + params);
        return params;
    }

    @Override
    public String getUrl() {
        final String url = SmartHomeUrlsItApig.queryFamilyMemberList;
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public int getMethod() {
        // 1, as for every task here that supplies a post body.
        return 1;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        // Failures yield an unsuccessful result with no payload.
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        String strResp = response.toString();
        return new SmartBasicNetResult(true, strResp, this);
    }

}
