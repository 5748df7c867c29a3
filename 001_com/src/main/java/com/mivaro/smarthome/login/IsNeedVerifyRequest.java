/*
 * Asks the passport service whether a login name needs a verification code, as a POST to the
 * configured passport prefix followed by needVerifyCode. A caller sets the login id with setParams
 * and a response handler, then calls sendRequest from Request, which assembles URL, headers and
 * form body from these overrides.
 */
package com.mivaro.smarthome.login;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.config.SmartHomeConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class IsNeedVerifyRequest extends Request {
	private String mLogonId;

	public IsNeedVerifyRequest(Context context) {
		super(context);
	}

	@Override
	public boolean isPost() {
		return true;
	}

	public void setParams(String logonId) {
		this.mLogonId = logonId;
	}

	@Override
	public boolean isRequestBodyAllowed() {

		return true;
	}

	@Override
	public String getPrefix() {
		return SmartHomeConfig.getInstance().httpToPassportfix;
	}

	@Override
	public String getAction() {

		return "needVerifyCode";
	}

	@Override
	public RequestParams getPostParams() {
		RequestParams params = new RequestParams();
		// A null or empty id sends no username field at all rather than an empty one.
		if (!TextUtils.isEmpty(mLogonId)) {
			params.add("username", mLogonId);
		}
		return params;
	}

	@Override
	public Header[] getRequestHeaders() {
		List<Header> headers = new ArrayList<Header>();
		// Marks the call as an XMLHttpRequest-style request; it is the only header sent.
		headers.add( new BasicHeader("X-Requested-With","XMLHttpRequest"));
		return (Header[]) headers.toArray(new Header[headers.size()]);
	}
}
