/*
 * Parses a JSON success body into a ResBaseCommon and posts it to the Handler with mWhat when its
 * code is "0"; otherwise it posts a null obj with mFailWhat.
 */
package com.mivaro.bluetooth.icomeonfatscale.controller;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mivaro.bluetooth.icomeonfatscale.bean.ResBaseCommon;
import com.mivaro.smarthome.utils.LogX;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class BleCommonHandler extends BleBaseHandler {

	public BleCommonHandler(Context context, Handler handler, int what, Type resultType) {
		super(context, handler, what, resultType);
	}

	@Override
	public void onSuccessNew(int statusCode, Header[] headers,
			String responseString, Object asyncStateObject) {
		LogX.d(TAG,"===requestParams===onSuccess--sss:"+responseString);
		// Null and empty bodies are both treated as failures.
		if(!TextUtils.isEmpty(responseString)){
			if (mResultType != null){
				Gson gson = new Gson();
				ResBaseCommon resp = null;
				try {
					// mResultType must describe ResBaseCommon or a subtype, and only JSON syntax
					// errors are caught here.
					resp = gson.fromJson(responseString, mResultType);
					if (resp!=null&&SUCCESS_CODE_SH.equals(resp.getCode())) {
						sendMsg(resp, mWhat);
					} else {
						sendMsg(null,mFailWhat);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					sendMsg(null,mFailWhat);
				}
			}else{
				// With no result type, the raw body is passed on as a success.
				sendMsg(responseString, mWhat);
			}
		}else{
			sendMsg(null,mFailWhat);
		}
	}
}
