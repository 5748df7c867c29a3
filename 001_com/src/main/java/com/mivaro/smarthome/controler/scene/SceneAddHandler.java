/*
 * Handles the reply to a create-scene request. parseResponse returns null, so onSuccess parses the
 * raw body itself with Gson into HttpCreateSceneBean. The caller's Handler gets what = handlerTag
 * with obj "success" when code is "0". An empty body, a JSON syntax error, a non-"0" or missing
 * code, or a transport failure all send null.
 */
package com.mivaro.smarthome.controler.scene;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.http.HttpCreateSceneBean;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

/**
 * 创建情景的Handler
 */
public class SceneAddHandler extends BaseJsonHttpResponseHandler {
	// LOG的标识符
	private static final String LOG_TAG = SceneAddHandler.class.getSimpleName();
	private Handler handler;
	private Integer handlerTag;
	private SceneBean sceneBean;
	
	public SceneAddHandler(SceneBean sceneBean, Handler handler, Integer handlerTag) {
		this.handler = handler;
		this.handlerTag = handlerTag;
		this.sceneBean = sceneBean;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
		LogX.d(LOG_TAG, "onSuccess:statusCode=" + statusCode + ";content=" + rawJsonResponse);
		// TextUtils.isEmpty treats both null and "" as empty.
		if (TextUtils.isEmpty(rawJsonResponse)) {
			sendMessage(handler, handlerTag.intValue(), null);
		} else {
			Gson gson = new Gson();
			HttpCreateSceneBean createSceneBean;
			try {
				createSceneBean = gson.fromJson(rawJsonResponse, HttpCreateSceneBean.class);
			} catch (JsonSyntaxException e) {
				sendMessage(handler, handlerTag.intValue(), null);
				return;
			}

			// Gson returns null for a body of only whitespace, so that case is covered by the null
			// check. code is compared as the string "0".
			if (createSceneBean == null || !"0".equals(createSceneBean.getCode())) {
				sendMessage(handler, handlerTag.intValue(), null);
			}else {
				sendMessage(handler, handlerTag.intValue(), "success");
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawData, Object errorResponse) {
		LogX.e(LOG_TAG, "onFailure:statusCode=" + statusCode + ";content=" + rawData);
		sendMessage(handler, handlerTag.intValue(), null);
	}

	/**
	 * Returning null makes the response and errorResponse arguments always null, which is why both
	 * callbacks work from the raw string.
	 */
	@Override
	protected Object parseResponse(String rawJsonResponse, boolean isFailure) {
		return null;
	}
	
	/**
	 * 发送消息
	 * 
	 * @param handler
	 * @param what
	 * @param obj
	 */
	private void sendMessage(Handler handler, int what, Object obj) {
		// obtainMessage takes a pooled Message whose target is already this handler.
		Message message = handler.obtainMessage();
		message.what = what;
		message.obj = obj;
		handler.sendMessage(message);
	}

}
