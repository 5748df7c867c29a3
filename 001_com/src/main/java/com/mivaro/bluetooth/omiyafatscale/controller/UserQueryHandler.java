/*
 * Posts a query for the user records stored under one serialNum and turns the reply into
 * DrarebexUser objects for a Handler. queryUser sends the fixed user and device ids with serialNum
 * as form fields, using this object as the callback. onSuccess then parses the reply list and
 * decodes each entry's record string, which holds a JSON Content, into profile fields.
 */
package com.mivaro.bluetooth.omiyafatscale.controller;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mivaro.bluetooth.omiyafatscale.bean.Content;
import com.mivaro.bluetooth.omiyafatscale.bean.Data;
import com.mivaro.bluetooth.omiyafatscale.bean.DrarebexUser;
import com.mivaro.bluetooth.omiyafatscale.bean.UserList;
import com.mivaro.bluetooth.omiyafatscale.constants.ActionConstants;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Fetches all user records for the scale. On success the handler gets what 0 with a
 * List<DrarebexUser>; any failure gives what -1.
 */
public class UserQueryHandler extends BaseJsonHttpResponseHandler {
	private final static String LOG_TAG = UserQueryHandler.class.getSimpleName();
	
	/**
	 * Target of both the success message and every failure message.
	 */
	private Handler handler;

	public UserQueryHandler(Handler h) {
		this.handler = h;
	}

	public void queryUser(String serialNum) {
		RequestParams params = new RequestParams();
		params.add("userId", ActionConstants.USER_ID);
		params.add("serialId", ActionConstants.MAC_ID);
		params.add("serialNum", serialNum);

		String url = SmartHomeConfig.getInstance().httpBaseV2 + "bluetooth/queryUserBluetoothMeasureRecord";
		LogX.d(LOG_TAG, "queryUser url===" + url);
		LogX.d(LOG_TAG, "queryUser requestParams===" + params);
		
		HttpUtil.post(url, params, this);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			String rawJsonData, Object response) {
		LogX.d(LOG_TAG + "---onFailure", "" + throwable);
		handler.sendEmptyMessage(-1);
	}

	@Override
	protected Object parseResponse(String rawJsonData, boolean isFailure) {
		// Returning null leaves parsing to onSuccess.
		return null;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
			Object response) {
		LogX.d(LOG_TAG + "---onSuccess", "" + rawJsonResponse);
		try {
			Gson gson = new Gson();
			UserList userList = gson.fromJson(rawJsonResponse,
					UserList.class);
			// A null userList (for example from an empty body) and a ret other than "0" both give
			// what -1.
			if(userList != null && "0".equals(userList.getRet())){
				List<DrarebexUser> userInfoList = new ArrayList<DrarebexUser>();
				List<Data> listData = userList.getData();
				// A missing data list is not treated as an error: the Handler still gets what 0
				// with an empty list.
				if (listData != null) {
					for (int i = 0, size = listData.size(); i < size; i++) {
						Data data = listData.get(i);
						// Each record is itself a JSON string, so it is parsed a second time. A
						// null record gives a null content, whose getters then throw and turn the
						// whole query into what -1.
						Content content = gson.fromJson(data.getRecord(), Content.class);
						DrarebexUser userInfo = new DrarebexUser();
						userInfo.setUserId(data.getUserId());
						userInfo.setSerialId(data.getSerialId());
						userInfo.setSerialNum(data.getSerialNum());
						userInfo.setSex(content.getSex());
						userInfo.setName(content.getName());
						userInfo.setAge(content.getAge());
						userInfo.setHeight(content.getHeight());
						userInfo.setTargetWeight(content.getTargetWeight());
						// Every user read back from the reply is marked used.
						userInfo.setUsed(true);
						userInfoList.add(userInfo);
					}
				}
				Message msg = new Message();
				msg.what = 0;
				msg.obj = userInfoList;
				handler.sendMessage(msg);
			}else{
				handler.sendEmptyMessage(-1);
			}
		} catch (Exception e) {
			LogX.e(LOG_TAG, e.toString());
			handler.sendEmptyMessage(-1);
		}
	}
}
