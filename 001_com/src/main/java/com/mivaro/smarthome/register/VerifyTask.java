/*
 * Requests a verification code for a phone number as a GET to the shared base URL. It sends the
 * phone, uuid and image code as query pairs fixed at construction. Any JSON reply is returned as a
 * successful result carrying that object, and a network error becomes a failed one with no
 * payload.
 */
package com.mivaro.smarthome.register;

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

public class VerifyTask extends SmartHomeBaseJsonTask {

	private static final String TAG = VerifyTask.class.getSimpleName();

	private String phoneNum;
	private String uuid;
	private String imageCode;

	/**
	 * The values are kept as given, without null or empty checks, and are read each time
	 * getRequestBody runs.
	 */
	public VerifyTask(String phoneNum,String uuid,String imageCode){
		this.phoneNum = phoneNum;
		this.uuid = uuid;
		this.imageCode = imageCode;
	}
	@Override
	public int getMethod() {
		// GET
		return 0;
	}

	@Override
	public String getUrl() {
		String url = SmartHomeConfig.getInstance().httpBaseNewSh + "register/getVerifyNew.do";
		return url;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		// Builds a new list on each call, in the order phone, uuid, imageCode.
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("phone", phoneNum));
		params.add(new BasicNameValuePair("uuid", uuid));
		params.add(new BasicNameValuePair("imageCode", imageCode));
		return params;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject jsonObject) {
		LogX.e(TAG,"onNetResponse jsonObject:"+jsonObject);
		return new SmartBasicNetResult(true, jsonObject);
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.e(TAG,"onNetErrorResponse error:"+error.errorType);
		return new SmartBasicNetResult(false);
	}
}
