/*
 * Fetches the default-device category list with no request fields and returns the reply JSON
 * unparsed as the result data, leaving parsing and error-code checks to the listener.
 */
package com.mivaro.smarthome.controler.scene;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取默认设备信息
 *
 */
public class DefaultDevicesGetTask extends SmartHomeBaseJsonTask {

	private final static String LOG_TAG = DefaultDevicesGetTask.class.getSimpleName();

	public DefaultDevicesGetTask() {
	}

    @Override
    public int getMethod() {
        return 1;
    }


	@Override
	public String getUrl() {

       // The base domain is read from the config singleton on every call, so a changed domain
       // applies to the next request.
       return  SmartHomeConfig.getInstance().httpBaseShCssWeb+"category/querySRCategoryList.do";

	}

    @Override
	public List<NameValuePair> getRequestBody() {
		// No form pairs are supplied for this request.
		return null;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject jsonObject) {
		LogX.d(LOG_TAG, "onNetResponse jsonObject:" + jsonObject);

		// Any reply reaching here counts as success, even one whose body carries a server-side
		// error code.
		return new SmartBasicNetResult(true, jsonObject);
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.d(LOG_TAG, "onNetErrorResponse error.errorType:" + error.errorType);
		LogX.d(LOG_TAG, "onNetErrorResponse error.statusCode:" + error.statusCode);

		// Logs both type and status code, then reports failure with no data.
		return new SmartBasicNetResult(false);
	}

}
