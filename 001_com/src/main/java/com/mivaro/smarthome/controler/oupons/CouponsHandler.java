/*
 * Posts a coupon request for a device and sends the raw result to a Handler. startRequest sends
 * mcId, bindFlag and a device token to httpBase plus "device/coupon", with this object as the
 * response handler. A successful reply arrives as message what 1558 with the response string in
 * obj. A failure arrives as an empty message with what 1559.
 */
package com.mivaro.smarthome.controler.oupons;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

public class CouponsHandler extends BaseJsonHttpResponseHandler{
	
	private static final String LOG_TAG = CouponsHandler.class.getSimpleName();
	
	public static final int SUCCESS = 0x900;
	public static final int ERROR = 0x901;
	
	/**
	 * A relative path, joined to SmartHomeConfig's httpBase when the request is sent.
	 */
	private static final String COUPONS_ACTION = "device/coupon";
	
	private Handler handler;
	
	public CouponsHandler(Handler handle){
		this.handler = handle;
	}
	
	public void startRequest(String modeId,String flag){
		
		RequestParams params = new RequestParams();
		params.add("mcId", modeId);
		params.add("bindFlag", flag);
		params.add("deviceTokenId", OdinManager.getOdin());
		
		String url = SmartHomeConfig.getInstance().httpBase + COUPONS_ACTION;
		LogX.d(LOG_TAG, "createUser url===" + url);
		LogX.d(LOG_TAG, "createUser requestParams===" + params);
		// The object is its own response handler, so each instance's results go to the Handler
		// given at construction.
		HttpUtil.post(url, params, this);
	}


	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
			Object errorResponse) {
		LogX.d(LOG_TAG+"---onFailure", ""+throwable);
		handler.sendEmptyMessage(1559);
	}

	@Override
	protected Object parseResponse(String rawJsonData, boolean isFailure) {
		// Returns null, so parsedResponse is always null and onSuccess forwards the raw text.
		return null;
	}


	@Override
	public void onSuccess(int statusCode, Header[] headers, String response, Object parsedResponse) {
		LogX.d(LOG_TAG, "createUser onSuccess===" + response);
		
		// Success is judged only by HTTP status. Any ret code inside the body is left for the
		// Handler's receiver to check.
		Message msg = handler.obtainMessage();
		msg.obj = response;
		msg.what = 1558;
		handler.sendMessage(msg);
	}
}
