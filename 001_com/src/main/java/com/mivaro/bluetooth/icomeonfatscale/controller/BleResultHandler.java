/*
 * Works like the common success handler, but tags every outgoing message with a caller-supplied id
 * in arg1. A receiver can then match results to requests sent through the id-taking
 * sendDataNoEncrypt. Success needs a parsed ResBaseCommon whose code is "0".
 */
package com.mivaro.bluetooth.icomeonfatscale.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.mivaro.bluetooth.icomeonfatscale.bean.ResBaseCommon;
import com.mivaro.smarthome.utils.LogX;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class BleResultHandler extends BleBaseHandler {

	/**
	 * Request id copied into arg1 of every message. There is one field per instance, so a later
	 * send replaces the id of an earlier request still in flight.
	 */
	private int mId;

	public BleResultHandler(Context context, Handler handler, int what, Type resultType) {
		super(context, handler, what, resultType);
	}

	@Override
	public void onSuccessNew(int statusCode, Header[] headers, String responseString, Object asyncStateObject) {
		LogX.d(TAG, "===requestParams===onSuccess--sss:" + responseString);
		// Only null is rejected up front; an empty body makes Gson return null, which then fails
		// the code check.
		if (null != responseString) {
			if (mResultType != null) {
				Gson gson = new Gson();
				ResBaseCommon resp;
				try {
					resp = gson.fromJson(responseString, mResultType);
				} catch (JsonParseException e) {
					// JsonParseException also covers syntax errors, and a parse failure is handled
					// like a non-zero code.
					LogX.d(TAG, "===requestParams===parse failed:" + e.getMessage());
					resp = null;
				}
				if (resp != null && SUCCESS_CODE_SH.equals(resp.getCode())) {
					sendMsg(resp, mWhat);
				} else {
					sendMsg(null, mFailWhat);
				}
			} else {
				sendMsg(responseString, mWhat);
			}
		} else {
			sendMsg(null, mFailWhat);
		}
	}

	@Override
	protected void sendMsg(Object object, int what) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = object;
		// Failure messages carry the id too, including those sent from onFailure in the base
		// class.
		msg.arg1 = mId;
		handler.sendMessage(msg);
	}

	// id 随结果消息通过 arg1 带回
	public void sendDataNoEncrypt(String requestParams, String urlPath, int id) {
		// The id must be stored before the request starts, because the callbacks read it when they
		// post.
		mId = id;
		sendDataNoEncrypt(requestParams, urlPath);
	}
}
