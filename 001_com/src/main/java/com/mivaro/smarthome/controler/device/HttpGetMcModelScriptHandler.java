/*
 * Stores device-category scripts returned by the server and marks the matching local devices as up
 * to date. The request is issued by HttpGetDeviceListHandler with the categories it found stale.
 * For each returned detail, the category row is saved and every device in that category is stamped
 * with the category's script time. The Handler is only notified with 5889 when the body is empty
 * or not JSON.
 */
package com.mivaro.smarthome.controler.device;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.smarthome.bean.http.HttpQueryMcModelScript;
import com.mivaro.smarthome.bean.http.HttpQueryMcModelScriptDetail;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.DeviceCategoryInfo;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.utils.HttpResponseContextValidator;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class HttpGetMcModelScriptHandler extends TextHttpResponseHandler {
	private static final String LOG_TAG = HttpGetMcModelScriptHandler.class.getSimpleName();

	private Handler handler;
	private String mUserId;

	public HttpGetMcModelScriptHandler(String userId, Handler handler) {
		this.mUserId = userId;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		HttpUtil.debugStatusCode(LOG_TAG, statusCode);
		HttpUtil.debugHeaders(LOG_TAG, headers);
		HttpUtil.debugContent(LOG_TAG, response);

		LogX.d(LOG_TAG, "getReservse()===" + response);
		Message message = new Message();
		// A parsed reply produces no message, so callers see new scripts only through the
		// database.
		if (TextUtils.isEmpty(response)) {
			message.what = 5889;
			handler.sendMessage(message);
		} else {
			if (HttpResponseContextValidator.isJson(response)) {
				HttpQueryMcModelScript info = new Gson().fromJson(response, HttpQueryMcModelScript.class);
				if (info != null) {
					ArrayList<HttpQueryMcModelScriptDetail> detailInfos = info.getData();
					// An empty data list ends processing with no database change and no message.
					if (detailInfos == null || detailInfos.isEmpty()) {
						return;
					}
					for (HttpQueryMcModelScriptDetail item : detailInfos) {
						// Each detail is stored as a DeviceCategoryInfo. Details that do not
						// convert, or that convert without a category, are skipped for device
						// stamping.
						DeviceCategoryInfo deviceCategoryInfo = item.HttpQueryMcModelScriptDetail2DeviceCategoryInfo();
						if (deviceCategoryInfo != null) {
							DbSingleton.getSingleton().insertOrReplaceDeviceCategoryInfo(deviceCategoryInfo);
						} else {
							continue;
						}
						String deviceCategory = deviceCategoryInfo.getDeviceCategory();
						if (TextUtils.isEmpty(deviceCategory)) {
							continue;
						}
						// mark every device of this category as having the current script
						List<SmartDeviceInfo> deviceInfos = DbSingleton.getSingleton()
								.getSmartDeviceInfoByDeviceCategory(deviceCategory);
						// Stamps each device with the category's scriptUpdateTime. The device-list
						// sync queues the category again only while a device's own
						// scriptUpdateTime exceeds this stamp.
						for (SmartDeviceInfo deviceInfo : deviceInfos) {
							deviceInfo.setScriptUpdateTimeLast(deviceCategoryInfo.getScriptUpdateTime());
							DbSingleton.getSingleton().insertOrUpdateSmartDeviceInfo(deviceInfo, false);
						}
					}
				}
			} else {
				message.what = 5889;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * Failures produce neither a message nor any database change.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {
	}

}
