/*
 * Fetches one server configuration value, selected by a fixed key, and hands the result to an
 * Android Handler. queryHomeAdvUrl builds and sends the GET request with this object as its
 * callback. The reply then arrives in onSuccess or onFailure. Every outcome ends in exactly one
 * Message whose what is the caller's handlerTag. Its obj is a parsed HomeAdvQueryRes on success
 * and null on any failure, so the receiver checks obj to tell the two apart.
 */
package com.mivaro.smarthome.controler.device;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

public class HomeAdvUrlQueryHandler extends BaseJsonHttpResponseHandler {

	private Handler handler;
	private Integer handlerTag;
	private static final String LOG_TAG = HomeAdvUrlQueryHandler.class
			.getSimpleName();

	public HomeAdvUrlQueryHandler(Handler handler,Integer handlerTag) {
		this.handler = handler;
		this.handlerTag = handlerTag;
	}



	/**
	 * Starts the request. If building or sending it throws, the caller still gets a message tagged
	 * handlerTag with a null obj.
	 */
	public void queryHomeAdvUrl(){
		try {
			
			
			String httpUrl = SmartHomeConfig.getInstance().httpBaseNewSh + "config/getConfigValue";
			LogX.e(LOG_TAG,httpUrl);
			RequestParams params = new RequestParams();
	        params.add("key", "HOMEPAGE_SMART_MALL_URL");
	        LogX.e(LOG_TAG,String.valueOf(params));
	        HttpUtil.get(httpUrl, params, this);
	        
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = handlerTag;
			message.obj = null;
			handler.sendMessage(message);
		}

	}
	
	

	/**
	 * Returning null means the parsedResp argument of both callbacks is always null, so parsing is
	 * done in onSuccess instead.
	 */
	@Override
	protected Object parseResponse(String rawJsonData ,boolean isFailure) {
		return null;
	}


	@Override
	public void onSuccess(int statusCode, Header[] headers, String response,
			Object parsedResp) {
		LogX.e(LOG_TAG, "onSuccess:" + response);
		
		try {
			Gson gson = new Gson();
			// Gson maps the top-level code, desc, data and time fields of the reply. A malformed
			// body throws, and the catch below then sends null.
			HomeAdvQueryRes homeRes = gson.fromJson(response, HomeAdvQueryRes.class);
			Message message = new Message();
			message.what = handlerTag;
			message.obj = homeRes;
			handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = handlerTag;
			message.obj = null;
			handler.sendMessage(message);
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable e,
			String response, Object parsedResp) {
    	LogX.e(LOG_TAG, "onFailure:" + response);


    	Message message = new Message();
		message.what = handlerTag;
		message.obj = null;
		handler.sendMessage(message);
		
	}

	
	
   /**
    * Holds the parsed reply with all four fields as strings, so data carries whatever string the
    * server returns for the requested key.
    */
   public class HomeAdvQueryRes{
		private String code;
		private String desc;
		private String data;
		private String time;
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public String getDesc() {
			return desc;
		}
		public void setDesc(String desc) {
			this.desc = desc;
		}
		public String getData() {
			return data;
		}
		public void setData(String data) {
			this.data = data;
		}
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
   
   
   }
   

}
