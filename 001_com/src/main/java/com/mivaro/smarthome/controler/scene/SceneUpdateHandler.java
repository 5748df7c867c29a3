/*
 * Handles an update-scene reply. The body is parsed with Gson into SceneUpdateRes, and the object
 * is forwarded under handlerTag without checking its result fields, so the receiver must inspect
 * them. obj is null when parsing throws or the request fails. parseResponse returns null, so only
 * the raw body is used.
 */
package com.mivaro.smarthome.controler.scene;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mivaro.smarthome.bean.scene.SceneUpdateRes;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

/**
 * 更新情景的Handler
 */
public class SceneUpdateHandler extends BaseJsonHttpResponseHandler {

	// LOG的标识符
	private static final String LOG_TAG = SceneUpdateHandler.class.getSimpleName();

	private Handler handler;
	private Integer handlerTag;

	public SceneUpdateHandler(Handler handler, Integer handlerTag) {
		this.handler = handler;
		this.handlerTag = handlerTag;
	}

	@Override
	protected Object parseResponse(String rawJsonResponse, boolean isFailure) {
		return null;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String rawResponse, Object response) {
		SceneUpdateRes sceneUpdateRes = null;
		LogX.e(LOG_TAG, "onSuccess:" + rawResponse);
		try {
			// Gson returns null for a null or empty body without throwing, so such a body reaches
			// the caller as a null obj through the success path.
			sceneUpdateRes = new Gson().fromJson(rawResponse, SceneUpdateRes.class);
		} catch (Exception e) {
			// Unlike the other scene handlers, this catch logs nothing before sending null.
			Message message = new Message();
			message.what = handlerTag;
			message.obj = null;
			handler.sendMessage(message);
			return;
		}
		Message msg = new Message();
		msg.what = handlerTag;
		msg.obj = sceneUpdateRes;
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
