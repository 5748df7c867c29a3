/*
 * Builds and posts the request for the entry modules at the top of the discover page, then turns
 * the JSON reply into a list of ModelEnterBean objects. Results go back to the caller only as
 * messages on the supplied Handler. MSG_ENTER_SUCESS carries the list, and MSG_ENTER_FAILE carries
 * a text reason. The caller builds the object with a Handler and then calls startToRequest. The
 * private response handler does all the parsing in its onSuccess callback.
 */
package com.mivaro.smarthome.controler.discover;

import com.mivaro.smarthome.utils.ApplicationUtils;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.bean.discover.ModelEnterBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
  * @Description: 发现页面入口模块接口请求处理类
  */
public class EnterModelRequestHandler {
	
    /**
     * 成功
     */
    public final static int MSG_ENTER_SUCESS = 0x888888;
    
    /**
     * 失败
     */
    public final static int MSG_ENTER_FAILE = 0x888889;
    
	/**
	 * 发现页面入口模块接口地址
	 * */
	private static final String ENTER_MODEL_URL = SmartHomeConfig.getInstance().httpBaseV2
			+ "find/queryFindTopList";
	
	/**
	 * Context passed to HttpUtil.post with every request.
	 */
	private Context mContext;
	
	/**
	 * Receives every success or failure message. It must be non-null, or the callbacks throw.
	 */
	private Handler enterModleHandler;
	
	public EnterModelRequestHandler(Context context, Handler handler){
		mContext = context;
		enterModleHandler = handler;
	}
	
	/** 
	 * @Description: 获取发现页面入口模块新的网络请求.
	 */
	public void startToRequest(){
		// The post body is clientType fixed at 1, plus the app's version code, which is read from
		// the application context rather than mContext.
		RequestParams requestParams = new RequestParams();
		requestParams.put("clientType", 1);
		requestParams.put("versionCode", CommonUtils.getVersionCode(ApplicationUtils.getInstance().getContext()));
		HttpUtil.post(mContext, ENTER_MODEL_URL, requestParams, responseHandler);
		
	}
	
    /**
     * One response handler, shared by every startToRequest call on this instance. Because
     * parseResponse returns null, the callbacks only ever see the raw string.
     */
    private BaseJsonHttpResponseHandler responseHandler = new BaseJsonHttpResponseHandler(){

        @Override
        protected Object parseResponse(String rawJsonData, boolean isFailure) {
        	
            return null;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                String rawJsonData, Object errorResponse) {
        	// The failure text is the raw body when there is one; otherwise it is the throwable's
        	// message.
        	enterModleHandler.sendMessage(Message.obtain(enterModleHandler, MSG_ENTER_FAILE, TextUtils.isEmpty(rawJsonData)? throwable.getMessage() : rawJsonData));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString,
                Object response) {
        	LogX.d(EnterModelRequestHandler.class.getSimpleName(),responseString);
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(responseString);
				// Success requires a "ret" value equal to "0", ignoring case. A missing "ret"
				// falls into the else branch, where a missing "msg" throws JSONException and
				// becomes a failure message.
				if(jsonObject.has("ret")&&jsonObject.getString("ret").equalsIgnoreCase("0")){
					List<ModelEnterBean> list = new ArrayList<ModelEnterBean>();
					
					// A missing or non-array "data" throws JSONException, so the whole reply
					// counts as a failure. An empty array yields an empty list that is still sent
					// as success.
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					
					int count = jsonArray.length();
					
					for (int i = 0; i < count; i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						
						ModelEnterBean bean = new ModelEnterBean();
						
						bean.setLinkType(JsonUtil.getJsonByKey(jsonObject2, "linkType"));
						bean.setResourceId(JsonUtil.getJsonByKey(jsonObject2, "resourceId"));
						bean.setSpecialIcon(JsonUtil.getJsonByKey(jsonObject2, "specialIcon"));
						bean.setSpecialId(JsonUtil.getJsonByKey(jsonObject2, "specialId"));
						bean.setSpecialName(JsonUtil.getJsonByKey(jsonObject2, "specialName"));
						bean.setSpecialUrl(JsonUtil.getJsonByKey(jsonObject2, "specialUrl"));
						list.add(bean);
					}
				
					// The list travels as Message.obj, and the receiver must cast it back to
					// List<ModelEnterBean>.
					enterModleHandler.sendMessage(Message.obtain(enterModleHandler, MSG_ENTER_SUCESS, list));
					
				} else {
					String msg = jsonObject.getString("msg");
					
					enterModleHandler.sendMessage(Message.obtain(enterModleHandler, MSG_ENTER_FAILE,msg));
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				// Every parse error becomes MSG_ENTER_FAILE carrying the exception message.
				enterModleHandler.sendMessage(Message.obtain(enterModleHandler, MSG_ENTER_FAILE,e!= null ? e.getMessage():""));
			}
        	
        }
    };
	
}
