/*
 * Sends a user command for a device to deviceExecuteCmd as name-value pairs taken from
 * ExecuteCmdReqParams and wraps the reply as a SmartBasicNetResult. The cmdOld JSON is parsed with
 * Gson into a PushType1ContentBean so that StateRollback can send that state to the remote side
 * and close its timer. It can also start the online-check service for automatic login.
 */
package com.mivaro.smarthome.http.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.bean.ExecuteCmdReqParams;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.bean.push.DeviceStateUpdate;
import com.mivaro.smarthome.bean.push.StateRollback;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.controler.login.CheckOnLineIntentService;
import com.mivaro.smarthome.exception.PushContentException;
import com.mivaro.smarthome.urls.SmartHomeUrlsShWebApi;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 执行用户命令接口
 * 
 */
public class ExecuteCmdTask extends SmartHomeBaseJsonTask {

	private static final String TAG = "ExecuteCmdTask";

	private Context context;
	private Handler handler;
	private String cmd;
	private String cmdOld;
	private ExecuteCmdReqParams mParams;
	private PushType1ContentBean pushType1ContentBean;
	private Gson gson;
	private Integer requestType;

	public ExecuteCmdTask(Context context, Handler handler, String cmd, String cmdOld, Integer requestType, ExecuteCmdReqParams params) {
		this.context = context;
		this.handler = handler;
		this.cmd = cmd;
		this.cmdOld = cmdOld;
		this.requestType = requestType;
		gson = new Gson();
		// Parsed here and again in StateRollback; malformed JSON makes Gson throw straight out of
		// the constructor.
		pushType1ContentBean = gson.fromJson(cmdOld, PushType1ContentBean.class);
		this.mParams = params;
	}

	/**
	 * Rebuilds the bean from cmdOld, sends it through DeviceStateUpdate with false, then closes
	 * the StateRollback timer keyed by the bean's model id; failures, including parse errors, are
	 * only logged.
	 */
	public void StateRollback() {
		try {
			pushType1ContentBean = gson.fromJson(cmdOld, PushType1ContentBean.class);
			DeviceStateUpdate deviceStateUpdate = new DeviceStateUpdate(context, pushType1ContentBean);
			deviceStateUpdate.sendDeviceStateSetToRemote(false);
			StateRollback.getInstance().closeTimer(pushType1ContentBean.getModId());
		} catch (PushContentException e) {
			LogX.e(TAG, e.getMessage());
		} catch (RuntimeException e) {
			LogX.e(TAG, e.getMessage());
		}
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The request carries seven name-value pairs, all read from mParams, including the
		// signature under sign.
		params.add(new BasicNameValuePair("userId", mParams.getUserId()));
		params.add(new BasicNameValuePair("cmd", mParams.getCmd()));
		params.add(new BasicNameValuePair("mcId", mParams.getMcId()));
		params.add(new BasicNameValuePair("modelId", mParams.getModelId()));
		params.add(new BasicNameValuePair("modelType", mParams.getModelType()));
		params.add(new BasicNameValuePair("deviceId", mParams.getDeviceId()));
		params.add(new BasicNameValuePair("sign", mParams.getSign()));
		return params;
	}

	@Override
	public String getUrl() {
		String url = SmartHomeUrlsShWebApi.deviceExecuteCmd;
		LogX.d(TAG, "getUrl():url=" + url);
		return url;
	}

	@Override
	public int getMethod() {
		// 0 goes with a form built in getRequestBody, as in the other tasks here that do not
		// override getPostBody.
		return 0;
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
		// Any transport failure becomes a plain unsuccessful result; status code and error type
		// are only logged.
		return new SmartBasicNetResult(false);
	}

	/**
	 * Starts CheckOnLineIntentService with param set to "auto_longin", using the application
	 * context from ApplicationUtils rather than the context given to this task.
	 */
	public void startCheckOnLineIntentServiceForAutoLogin() {
		Intent checkOnlineIntentService = new Intent("com.mivaro.smarthome.controler.login.CheckOnLineIntentService");
		Bundle cmdBundle = new Bundle();
		cmdBundle.putString("param", "auto_longin");
		checkOnlineIntentService.putExtras(cmdBundle);
		// The service declares no intent filter, so it is started by its class.
		checkOnlineIntentService.setClass(ApplicationUtils.getInstance().getContext(), CheckOnLineIntentService.class);
		ApplicationUtils.getInstance().getContext().startService(checkOnlineIntentService);
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject response) {
		String strResp = response.toString();
		// Wraps the whole JSON reply as a string together with this task, leaving parsing to
		// whoever handles the result.
		return new SmartBasicNetResult(true, strResp, this);
	}
}
