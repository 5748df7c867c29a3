/*
 * Sends a device control command to the OpenSDK operation endpoint and can restore the previous
 * device state. startRequest serializes an OperReqBean to JSON, stores it as the POST body and
 * executes; getPostBody later reads that same body. A response with code 1019, 1020 or 1002 on the
 * first try renews the key through mHandler and KeyUtils and reruns the request. stateRollback,
 * called separately, sends the previous device state held in cmdOld to the remote side and stops
 * the rollback timer for that module.
 */
package com.mivaro.smarthome.http.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.oper.OperReqBean;
import com.mivaro.smarthome.exception.PushContentException;
import com.mivaro.smarthome.http.KeyUtils;
import com.mivaro.smarthome.push.DeviceStateUpdate;
import com.mivaro.smarthome.push.StateRollback;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

/**
 * 面板控制接口Task
 * 
 * 
 */
public class ExecuteCmdPanelTask extends SmartHomeBaseJsonTask {

	private static final String TAG = "ExecuteCmdPanelTask";
	
	/**
	 * 设置状态更新成功
	 */
	public static final int SUCCESS = 0x0900;
	
	/**
	 * 设置状态更新失败
	 */
	public static final int ERROR = 0x0901;
	
	// 失败重试获取当前key
		private static final int RETRY_GET_KEY_WHAT = 100;

		// 重新获取key成功后重新执行请求
		private static final int RETRY_GET_KEY_SUCCESS_WHAT = 101;

		// 记录下当前重试获取key失败的次数
		private int mRetryGetKeyTimes = 1;

		/**
		 * Bound to the Looper of the creating thread. Message 100 fetches a key, and 101 reruns
		 * execute() with it.
		 */
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case RETRY_GET_KEY_SUCCESS_WHAT:
					execute();
					break;
				case RETRY_GET_KEY_WHAT:
					try {
						KeyUtils.getKey(mHandler, RETRY_GET_KEY_SUCCESS_WHAT);
					} catch (Exception e) {
						LogX.e(TAG, "handleMessage:e=" + e);
					}
					break;

				default:
					break;
				}
			}
		};
	
	private Context context;
	
	/**
	 * The previous state as JSON for a PushType1ContentBean. Only the two-argument constructor
	 * sets it, and without it stateRollback does nothing.
	 */
	private String cmdOld;
	
	public ExecuteCmdPanelTask(Context context,String cmdOld) {
		this.context=context;
		this.cmdOld = cmdOld;
	}
	
	public ExecuteCmdPanelTask(Context context) {
		this.context=context;
	}
	
	/**
	 * The body and header type are set here before execute() runs. Gson errors and exceptions from
	 * the base task propagate to the caller.
	 */
	public void startRequest(OperReqBean operReqBean) throws Exception{
    	String requestJson = new Gson().toJson(operReqBean);
		LogX.d(TAG, "requestParams=" + requestJson);
    	setHeadersTypeAndParamBody(Request.Method.POST, requestJson);
    	execute();
	}

	@Override
	public int getMethod() {
		return Request.Method.POST;
	}

	@Override
	public String getUrl() {
		String devurl = SmartHomeConfig.getInstance().mOpenSdkOperUrl;
		LogX.d(TAG, "getUrl():url=" + devurl);
		return devurl;
	}

	@Override
	public String getPostBody() {
    	String body = getParamBody();
    	LogX.d(TAG, "getPostBody():body=" + body);
    	return body;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		return null;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject resp) {
		String strResp = resp.toString();
		LogX.d(TAG, "onNetResponse():resp=" + strResp);
		String code = resp.optString("code");
		// The counter moves from 1 to 2 on the first renewal, so a second key error is returned as
		// an ordinary result.
		if (("1019".equals(code)|| "1020".equals(code) || "1002".equals(code)) && mRetryGetKeyTimes == 1) {
			retryGetKey();
			return null;
		} else {
			return new SmartBasicNetResult(true, strResp);
		}
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
		return new SmartBasicNetResult(false);
	}
	
	private void retryGetKey() {
		mRetryGetKeyTimes++;
		mHandler.sendEmptyMessage(RETRY_GET_KEY_WHAT);
	}
	
	public void stateRollback(){
		if(TextUtils.isEmpty(cmdOld)){
			return ;
		}
		
		try {
			// Parses the stored JSON, pushes that old state to the remote side, then closes the
			// timer keyed by the module ID. Any failure is logged and swallowed; if it happens
			// before closeTimer, the timer is left running.
			PushType1ContentBean beanOld = new Gson().fromJson(cmdOld, PushType1ContentBean.class);
			DeviceStateUpdate updateStateOld = new DeviceStateUpdate(context,beanOld);
			updateStateOld.sendDeviceStateSetToRemote();
			StateRollback.getInstance().closeTimer(beanOld.getModId());
		} catch (PushContentException e) {
			LogX.e(TAG, e.getMessage());
		} catch (RuntimeException e) {
			LogX.e(TAG, e.getMessage());
		} catch (Exception e) {
			LogX.e(TAG, e.getMessage());
		}
	}
}
