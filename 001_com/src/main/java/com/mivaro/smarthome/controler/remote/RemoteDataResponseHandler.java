/*
 * Parses a JSON reply describing a downloadable model file and reports it through a single Message
 * obtained in the constructor. arg1 carries a status code: 10034 with a Bundle of typeId, url and
 * versionId on success, 10031 when downloadUrl is empty, 10032 on parse errors, and 10033 on
 * transport failure. 10030 stays when ret is missing or not "0". Because the message is obtained
 * once, each instance reports one response.
 */
package com.mivaro.smarthome.controler.remote;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteDataResponseHandler extends TextHttpResponseHandler {
	private static final String LOG_TAG = RemoteDataResponseHandler.class
			.getSimpleName();

	private Integer handlerTag;
	private Message msg;

	public RemoteDataResponseHandler(Context context,
			Handler handler, Integer tag) {
		this.handlerTag = tag;
		msg = handler.obtainMessage();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		LogX.d(LOG_TAG, "content===" + content);
		msg.what = handlerTag;
		// 10030 is the default. It is what gets sent when ret is absent or not "0".
		msg.arg1 = 10030;
		// {"data":{"modelId":"0001","versionNum":"20150103",
		// "downloadUrl":"http://download.example:8080/downloadFile/temp/20150108/xxxx.json",
		// "msg":"操作成功"},"ret":0}

		try {
			// Html.fromHtml removes markup and decodes entities such as &quot; before parsing, so
			// a body wrapped in HTML can still parse.
			JSONObject jsonObj = new JSONObject(Html.fromHtml(content)
					.toString());
			// getString turns a numeric ret into text, so both "ret":0 and "ret":"0" match.
			if (jsonObj.has("ret") && "0".equals(jsonObj.getString("ret"))) {
				JSONObject dataObj = jsonObj.getJSONObject("data");
				String versionNum = dataObj.getString("versionNum");
				String typeId = dataObj.getString("modelId");
				String url = dataObj.getString("downloadUrl");
				LogX.d(LOG_TAG, "downloadUrl===" + url);
				if (TextUtils.isEmpty(url)) {
					msg.arg1 = 10031;
					msg.sendToTarget();
					return;
				}
				else {
					Bundle bundle = new Bundle();
					bundle.putString("typeId", typeId);
					bundle.putString("url", url);
					// versionNum must fit an int; above 2147483647, parseInt throws and the result
					// becomes 10032.
					bundle.putInt("versionId", Integer.parseInt(versionNum));
					msg.setData(bundle);
					msg.arg1 = 10034;
				}
			}
			
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
			// A malformed body, a missing data, versionNum, modelId or downloadUrl key, or a
			// versionNum that is not an integer lands here.
			msg.arg1 = 10032;
		} 
		// This one send covers the 10030, 10032 and 10034 outcomes. The 10031 path has already
		// sent and returned.
		msg.sendToTarget();

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String content,
			Throwable throwable) {
		msg.what = handlerTag;
		msg.arg1 = 10033;
		msg.sendToTarget();
	}
}
