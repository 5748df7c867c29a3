/*
 * Base HTTP callback for scale requests that reports outcomes to an Android Handler as messages. A
 * request is posted through RequestManager with this object as the callback. Failures and posting
 * exceptions arrive at onFailure and go out with mFailWhat, while subclasses override onSuccessNew
 * to choose between mWhat and mFailWhat. The Handler, both message codes and the result Type are
 * set per instance and read by every callback.
 */
package com.mivaro.bluetooth.icomeonfatscale.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.suningopen.nethandler.BaseV3JsonHttpResponseHandler;
import com.mivaro.snoldlibrary.bind.RequestManager;
import com.mivaro.smarthome.utils.LogX;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class BleBaseHandler extends
		BaseV3JsonHttpResponseHandler {
	
	protected static final String TAG = "BleBaseHandler";
	protected static final String SUCCESS_CODE_SH = "0";//返回成功
	/**
	 * Default failure message code, used until setHandler replaces it.
	 */
	public static final int FAIL_CONNECT = 44;
	
	protected Handler handler;
	protected int mWhat;
	protected int mFailWhat = FAIL_CONNECT;
	/**
	 * Gson target type that subclasses use for success bodies; when it is null they forward the
	 * raw string instead.
	 */
	protected Type mResultType;
	
	public BleBaseHandler(Context context, Handler handler, int what, Type resultType) {
		super(context, handler);
		this.handler = handler;
		mWhat = what;
		mResultType = resultType;
	}
	
	/**
	 * Only changes the what code used for failure messages; call it before sending so the
	 * callbacks see the new value.
	 */
	public void setHandler(int failWhat){
		mFailWhat = failWhat ;
	}
	
	@Override
	public void onSuccessNew(int statusCode, Header[] headers,
			String responseString, Object asyncStateObject) {

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			String errorResponse, Object asyncStateObject) {
		super.onFailure(statusCode, headers, throwable, errorResponse, asyncStateObject);
		LogX.d(TAG,"===requestParams===onFailure:"+errorResponse);
		// The error body text becomes the message obj, so the receiver gets either the server text
		// or the local error string passed in below.
		sendMsg(errorResponse,mFailWhat);
	}
	
	@Override
	protected Object parseResponse(String rawJsonData, boolean isFailure) {
		// The parent parse still runs, but null is returned, so subclasses work only from
		// responseString.
		super.parseResponse(rawJsonData, isFailure);
		return null;

	}

	@Override
	protected void onRetryGetKeySuccess() {}
	
	public void sendDataEncrypt(String requestParams,String urlPath){
		String url = urlPath;
		LogX.d(TAG,"===url==="+url);
		LogX.d(TAG,"===requestParams==="+requestParams);

		try {
			// urlPath is used here as a complete URL, while the unencrypted variants prefix it
			// with httpBaseNewSh.
			RequestManager.postData(requestParams, this, url);
		} catch (Exception e) {
			LogX.d(TAG,"===exception===RequestManager:"+e.getMessage());
			// A failure while posting is reported like a network failure; the statusCode argument
			// does not affect the message, which always uses mFailWhat.
			onFailure(0, null, null, "获取头信息失败！", null);
		}
	}
	
	public void sendDataNoEncrypt(String requestParams,String urlPath){
		String url = SmartHomeConfig.getInstance().httpBaseNewSh + urlPath;
		LogX.d(TAG,"===url==="+url);
		LogX.d(TAG,"===requestParams==="+requestParams);

		try {
			RequestManager.postDataNoEncrypt(requestParams, this, url);
		} catch (Exception e) {
			LogX.d(TAG,"===exception===RequestManager:"+e.getMessage());
			onFailure(mFailWhat, null, null, "获取头信息失败！", null);
		}
		
	}
	
	public void sendDataNoEncrypt(RequestParams requestParams,String type,String urlPath){
		String url = SmartHomeConfig.getInstance().httpBaseNewSh + urlPath;
		try {
			// Form-style params plus a type string go through RequestManager's unencrypted path,
			// and any exception is reported with the fixed text exception.
			RequestManager.postDataNoEncrypt(requestParams, type, this, url);
		} catch (Exception e) {
			onFailure(mFailWhat, null, null, "exception", null);
		}

	}
	
	protected void sendMsg(Object object,int what){
		// obtainMessage returns a Message already targeted at this Handler; only what and obj are
		// set here, and BleResultHandler overrides this to add arg1.
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = object;
		handler.sendMessage(msg);
	}

}
