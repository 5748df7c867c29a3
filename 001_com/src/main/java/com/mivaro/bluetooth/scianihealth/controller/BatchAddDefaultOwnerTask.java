/*
 * Network task that requests the commonBluetooth/batchAddDefaultOwner path under the configured
 * base address. It wraps the outcome in a SmartBasicNetResult: a success flag with the raw JSON
 * text, or a failure flag alone.
 */
package com.mivaro.bluetooth.scianihealth.controller;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class BatchAddDefaultOwnerTask extends SmartHomeBaseJsonTask {
	private static final String TAG = "BatchAddDefaultOwnerTask";
	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public String getUrl() {
		return SmartHomeConfig.getInstance().httpBaseNewSh + "commonBluetooth/batchAddDefaultOwner";
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		// Returns no name-value pairs, so this task adds no body parameters of its own.
		return null;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject jsonObject) {
		String jsonStr = jsonObject.toString();
		// The whole response JSON is kept as text and marked successful without looking at its
		// contents.
		return new SmartBasicNetResult(true, jsonStr);
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.d(TAG, "-------onNetErrorResponse  error = " + error.errorType);
		// The error type is only logged; the result carries just the false flag.
		return new SmartBasicNetResult(false);
	}
}
