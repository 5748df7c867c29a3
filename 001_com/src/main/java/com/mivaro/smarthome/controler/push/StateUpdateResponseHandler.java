/*
 * Checks the server's reply to a device state change and rolls the device back to its previous
 * state when the change did not take effect. A rollback rebuilds the old state from the cmdOld
 * JSON, sends it to the remote side through DeviceStateUpdate and closes the rollback timer for
 * that module id. A "passport.login.flag" header set to "true" triggers a rollback and then an
 * auto-login request to CheckOnLineIntentService. A transport failure, a non-"0" ret or an
 * unreadable body also trigger a rollback. A body without "ret" is left alone.
 */
package com.mivaro.smarthome.controler.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.controler.login.CheckOnLineIntentService;
import com.mivaro.smarthome.exception.PushContentException;
import com.mivaro.smarthome.push.DeviceStateUpdate;
import com.mivaro.smarthome.push.StateRollback;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @category 改变设备状态后网络返回，处理网络返回失败或者网络返回没权限时，需要前端取消回执超时时长
 */
public class StateUpdateResponseHandler extends TextHttpResponseHandler {

	private final static String LOG_TAG = StateUpdateResponseHandler.class.getSimpleName();

	/**
	 * Parsed from cmdOld in the constructor and parsed again on each rollback. A malformed cmdOld
	 * makes the constructor throw.
	 */
	private PushType1ContentBean pushType1ContentBean;

	private Integer requestType;

	/**
	 * 发送上来的TYPE=1推送
	 */
	private String cmd;

	private String cmdOld;

	private Context context;

	private Handler handler;

	private Gson gson;

	public StateUpdateResponseHandler(Context context, Handler handler,
			String cmd, String cmdOld, Integer requestType) {
		this.context = context;
		this.handler = handler;
		this.cmd = cmd;
		this.cmdOld = cmdOld;
		this.requestType = requestType;
		this.gson = new Gson();
		pushType1ContentBean = gson.fromJson(cmdOld, PushType1ContentBean.class);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		/**
		 * 返回特殊的Header，单独处理
		 */
		for (Header header : headers) {
			// This header check runs before the body is read. When it matches, the body is
			// ignored.
			if ("passport.login.flag".equals(header.getName())
					&& "true".equals(header.getValue())) {// 在别处登陆，重新登陆
				StateRollback();
				startCheckOnLineIntentServiceForAutoLogin();
				return;
			}
		}

		HttpUtil.debugContent(LOG_TAG, responseString);
		try {
			JSONObject stateChangeInfoJson = new JSONObject(responseString);

			// A reply with no "ret" ends handling with no rollback and no toast.
			if (!stateChangeInfoJson.has("ret")) {
				return;
			}

			String ret = stateChangeInfoJson.getString("ret");					
			if (!"0".equals(ret)) {// 0表示成功，其他任何值失败。非0推送的回滚
				// "-3" means control of the device was withdrawn and shows its own toast; other
				// non-zero values show a generic failure toast. Both cases then roll back.
				if ("-3".equals(ret)) {
					Toast.makeText(context, "您的控制权已被收回，无法操作该设备", Toast.LENGTH_SHORT)
					.show();
				} else {
					Toast.makeText(context, "操作失败!", Toast.LENGTH_SHORT)
					.show();
				}
				StateRollback();
			}
			
		} catch (Exception e) {
			LogX.e(LOG_TAG, "http ret e:" + e.getMessage());
			StateRollback();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		StateRollback();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

	@Override
	public void onProgress(long bytesWritten, long totalSize) {
		super.onProgress(bytesWritten, totalSize);
	}

	@Override
	protected void sendMessage(Message msg) {
		super.sendMessage(msg);
	}

	private void startCheckOnLineIntentServiceForAutoLogin() {
		Intent service = new Intent(
				"com.mivaro.smarthome.controler.login.CheckOnLineIntentService");
		Bundle bd = new Bundle();
		// The service receives "auto_longin" as its action.
		bd.putString("param", "auto_longin");
		service.putExtras(bd);
		service.setClass(ApplicationUtils.getInstance().getApplication(), CheckOnLineIntentService.class);
		ApplicationUtils.getInstance().getApplication().startService(service);
	};

	/**
	 * 状态回滚，需要同步调整界面
	 */
	private void StateRollback() {
		try{
			if(false){
				throw (PushContentException) null;
				
			}
			// If cmdOld parses to null or fails to parse, the RuntimeException that follows is
			// caught below and logged. In that case no state is sent and the timer stays open.
			pushType1ContentBean = gson.fromJson(cmdOld, PushType1ContentBean.class);
			
			DbSingleton.getSingleton().getNickNameByDeviceId(pushType1ContentBean.getModId());
			
			DeviceStateUpdate deviceStateUpdateSend = new DeviceStateUpdate(context, pushType1ContentBean);
		
			deviceStateUpdateSend.sendDeviceStateSetToRemote();
			
			
			// The timer is closed only after the old state has been sent. An exception from
			// sending skips this step.
			StateRollback.getInstance().closeTimer(pushType1ContentBean.getModId());
			
		}catch(PushContentException e){
			LogX.e(LOG_TAG, e.getMessage());
		}catch (RuntimeException e){
			LogX.e(LOG_TAG, e.getMessage());
		}
	}
}
