/*
 * Requests group (room) information by POSTing getParamBody's output to queryGroupInfo under the
 * SHSYS base. The reply is stringified and wrapped as a result marked true. An error response
 * yields a result marked false after its status code and type are logged.
 */
package com.mivaro.smarthome.ui.homemaneger.tesk;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class QueryRoomInfoTask extends SmartHomeBaseJsonTask
{
	private static final String TAG = QueryRoomInfoTask.class.getSimpleName();
	
	@Override
	public int getMethod()
	{
		// POST
		return 1;
	}

	@Override
	public String getUrl()
	{
		// The endpoint is queryGroupInfo even though the class works with rooms, so a search for
		// "room" in the URLs will not find it.
		String url = SmartHomeConfig.getInstance().SHSYS + "cc/api/v4/queryGroupInfo";
		LogX.d(TAG, "getUrl():url=" + url);
		return url;
	}

	@Override
	public List<NameValuePair> getRequestBody()
	{
		// Null means no form-style pairs, and the body string from getPostBody is what gets sent.
		return null;
	}
	
	@Override
	public String getPostBody()
	{
		String body = getParamBody();
		LogX.d(TAG, "getPostBody():body=" + body);
		return body;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject json)
	{
		String resp = json.toString();
		LogX.d(TAG, "onNetResponse():resp=" + resp);
		// json.toString() re-serialises the parsed object, so the caller receives compact JSON
		// text, not the exact bytes the server sent.
		SuningNetResult result = new SmartBasicNetResult(true, resp);
		return result;
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error)
	{
		LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
		// No payload is attached, and only the false flag signals failure.
		SuningNetResult result = new SmartBasicNetResult(false);
		return result;
	}
	
}
