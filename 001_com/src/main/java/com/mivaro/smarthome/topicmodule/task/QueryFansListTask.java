/*
 * Queries the circle fans list and returns the reply as unparsed JSON text. It defines no instance
 * fields; the request body comes from the inherited getParamBody through getPostBody, while
 * getRequestBody supplies no name-value pairs.
 */
package com.mivaro.smarthome.topicmodule.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

/*圈子查询粉丝列表*/
public class QueryFansListTask extends SmartHomeBaseJsonTask {

	private static final String TAG = "QueryFansListTask";

	
	
	@Override
	public List<NameValuePair> getRequestBody() {
		return null;
	}


	@Override
	public String getPostBody() {
		// The whole body is written to the debug log before it is returned.
		String body = getParamBody();
		LogX.d(TAG, "getPostBody():body="+body);
		return body;
	}
	
	@Override
	public String getUrl() {
		String url = SmartHomeUrlsShCssWeb.newQzQueryFansList;
		LogX.d(TAG, "getUrl():url=" + url);
		return url;
	}		

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode
				+ ";errorType=" + error.errorType);

		return new SmartBasicNetResult(false);
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject response) {
		String jasonString = response.toString();
		return new SmartBasicNetResult(true, jasonString, this);
	}

	@Override
	public int getMethod() {
		
		// Returns 1, the same code as the attention and user data tasks that also send their body
		// through getPostBody; every task here that builds its own name-value list returns 0.
		return 1;
	}

}
