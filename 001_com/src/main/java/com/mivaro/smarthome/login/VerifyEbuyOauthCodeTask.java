/*
 * Exchanges an authorization code for a login by POSTing form pairs to the passport host's
 * ids/login path, or to a URL given through setUrl. The constructor fixes service, client id,
 * secret, code and sign, and getRequestBody adds them with fixed provider, view type, channel and
 * theme values. Any parsed JSON reply becomes a success result holding its text; a network error
 * gives a failure result.
 */
package com.mivaro.smarthome.login;

import android.text.TextUtils;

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

/**
 * 验证授权码
 */
public class VerifyEbuyOauthCodeTask extends SmartHomeBaseJsonTask {

	private static final String TAG = "VerifyEbuyOauthCodeTask";

	/**
	 * Overrides the default login URL when set to a non-empty string.
	 */
	private String requestUrl;

	public void setUrl(String url) {
		this.requestUrl = url;
	}
	
	private String service;
	private String client_id;
	private String client_secret;
	private String Code;
	private String Sign;
	private String oauth_provider = "SuningPassportProvider";	
	private String loginChannel;
	public VerifyEbuyOauthCodeTask(String service, String client_id,
			String client_secret, String Code, String Sign) {
		super();
		this.service = service;
		this.client_id = client_id;
		this.client_secret = client_secret;
		this.Code = Code;
		this.Sign = Sign;
	}

	@Override
	public int getMethod() {
		// POST
		return 1;
	}

	@Override
	public String getUrl() {
		// The default URL is built and logged even when an override is used, so the log can show a
		// URL that was not requested.
		String url = SmartHomeConfig.getInstance().passPortHost + "ids/login";
		LogX.d(TAG, "getUrl():url=" + url);
		if (TextUtils.isEmpty(requestUrl)){
			return url;
		}else{
			return requestUrl;
		}
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		// Nine pairs in fixed order; constructor values are added as given, including nulls.
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList.add(new BasicNameValuePair("service", service));
		nameValuePairList.add(new BasicNameValuePair("client_id", client_id));
		nameValuePairList.add(new BasicNameValuePair("client_secret", client_secret));
		nameValuePairList.add(new BasicNameValuePair("code", Code));
		nameValuePairList.add(new BasicNameValuePair("sign", Sign));
		nameValuePairList.add(new BasicNameValuePair("oauth_provider", oauth_provider));
		nameValuePairList.add(new BasicNameValuePair("jsonViewType",  "true"));
		// The channel and theme are the same literals on every call.
		nameValuePairList.add(new BasicNameValuePair("loginChannel",  "208000201003"));
		nameValuePairList.add(new BasicNameValuePair("loginTheme",  "b2c"));
		return nameValuePairList;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject response) {
		// The login outcome is not read here; callers parse the returned text.
		String respMessage = response.toString();
		LogX.d(TAG, "onNetResponse():resp=" + respMessage);
		return new SmartBasicNetResult(true, respMessage);
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		// Only the log keeps the status code and error type.
		LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" +
				error.errorType);
		return new SmartBasicNetResult(false);
	}

}
