/*
 * Handles the reply to uploading a scene background image. The body is parsed with Gson into
 * SceneUploadImageRes, and the object is forwarded under handlerTag without checking its result
 * fields, so the receiver must inspect them. obj is null when parsing throws or the request fails.
 * parseResponse returns null, so only the raw body is used.
 */
package com.mivaro.smarthome.controler.scene;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mivaro.smarthome.bean.scene.SceneUploadImageRes;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

/**
 * 上传情景背景图的Handler
 */
public class SceneUploadImageHandler extends BaseJsonHttpResponseHandler {

	// LOG的标识符
	private static final String LOG_TAG = SceneUploadImageHandler.class.getSimpleName();
	private Handler handler;
	private Integer handlerTag;

	public SceneUploadImageHandler(Handler handler, Integer handlerTag) {
		this.handler = handler;
		this.handlerTag = handlerTag;
		
	}

	@Override
	protected Object parseResponse(String rawJsonResponse, boolean isFailure) {
		return null;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String rawResponse, Object response) {
		SceneUploadImageRes imageUpRes = null;
		LogX.e(LOG_TAG, "onSuccess:" + rawResponse);
		try {
			// Gson returns null for a null or empty body without throwing, so such a body reaches
			// the caller as a null obj through the success path.
			imageUpRes = new Gson().fromJson(rawResponse, SceneUploadImageRes.class);
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = handlerTag;
			message.obj = null;
			handler.sendMessage(message);
			return;
		}
		Message msg = new Message();
		msg.what = handlerTag;
		msg.obj = imageUpRes;
		handler.sendMessage(msg);

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawData, Object errorResponse) {
		// A transport failure and a parse failure look the same to the receiver: obj null.
		LogX.e(LOG_TAG, "onFailure:" + rawData);

		Message message = new Message();
		message.what = handlerTag;
		message.obj = null;
		handler.sendMessage(message);
	}

}
