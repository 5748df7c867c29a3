/*
 * Queries the recommendation content at queryWonderfulInfo with one JSON request whose body comes
 * from the base task's getParamBody. Transport errors become a failed SmartBasicNetResult, and any
 * JSON reply becomes a successful one carrying its text.
 */
package com.mivaro.base.hometabmodule.request;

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
 * 查询美好生活
 * @ClassName: RecommendTask
 */
public class RecommendTask extends SmartHomeBaseJsonTask {

	@Override
	public String getPostBody() {
        String body = getParamBody();
		return body;
    }

	@Override
	public String getUrl() {
		String url = SmartHomeUrlsShCssWeb.queryWonderfulInfo;
        return url;
    }

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		// Errors are logged under the literal tag "XXX", since this class defines no TAG constant.
		LogX.d("XXX", "onNetErrorResponse():statusCode=" + error.statusCode
				+ ";errorType=" + error.errorType);
		SuningNetResult result = new SmartBasicNetResult(false);
		return result;

    }

    @Override
	public SuningNetResult onNetResponse(JSONObject response) {
		String result = response.toString();
        // The reply's code field is not examined here, so a server-side failure still arrives as a
        // successful result.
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
