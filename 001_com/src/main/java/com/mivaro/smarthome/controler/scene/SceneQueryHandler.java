/*
 * Handles the reply to a scene-list query. parseResponse returns null, so onSuccess parses the raw
 * body with Gson into HttpQuerySceneBean. When code is "0", the scene list is forwarded under
 * handlerTag. An empty body, a JSON syntax error, a non-"0" code, or a transport failure all send
 * obj null.
 */
package com.mivaro.smarthome.controler.scene;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.http.HttpQuerySceneBean;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 查询情景列表的Handler
 */
public class SceneQueryHandler extends BaseJsonHttpResponseHandler {
	// LOG的标识符
	private static final String LOG_TAG = SceneQueryHandler.class.getSimpleName();
	private Handler handler;
	private Integer handlerTag;

	public SceneQueryHandler(Handler handler, Integer handlerTag) {
		this.handler = handler;
		this.handlerTag = handlerTag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
		LogX.d(LOG_TAG, "onSuccess:statusCode=" + statusCode + ";content=" + rawJsonResponse);
		// TextUtils.isEmpty treats both null and "" as empty.
		if (TextUtils.isEmpty(rawJsonResponse)) {
			sendMessage(handler, handlerTag.intValue(), null);
		} else {
			Gson gson = new Gson();
			HttpQuerySceneBean querySceneBean;
			try {
				querySceneBean = gson.fromJson(rawJsonResponse, HttpQuerySceneBean.class);
			} catch (JsonSyntaxException e) {
				sendMessage(handler, handlerTag.intValue(), null);
				return;
			}

			// code is compared as the string "0". A bean that Gson returns as null, such as from a
			// whitespace-only body, also ends here.
			if (querySceneBean == null || !"0".equals(querySceneBean.getCode())) {
				sendMessage(handler, handlerTag.intValue(), null);
			}else {
				// getData may itself be null, so a "0" reply can still deliver a null obj. The
				// receiver cannot tell this apart from a failure.
				ArrayList<SceneBean> scenes = querySceneBean.getData();
				Message message = new Message();
				message.what = handlerTag;
				message.obj = scenes;
				handler.sendMessage(message);
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawData, Object errorResponse) {
		LogX.e(LOG_TAG, "onFailure:statusCode=" + statusCode + ";content=" + rawData);
		sendMessage(handler, handlerTag.intValue(), null);
	}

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
