/*
 * Handles the reply to an automatic login request made with a stored account and password. Every
 * outcome is reported by starting CheckOnLineIntentService with an action string in the "param"
 * extra. The body is parsed into a key map. An empty "errorCode" sends the map to dealB2cInfo,
 * which picks the user id according to the build environment. A usable id fills mUserBean, which
 * is then published to ApplicationUtils and saved to preferences. Any other result is mapped from
 * its error code to an action string.
 */
package com.mivaro.smarthome.controler.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig.Env;
import com.mivaro.smarthome.bean.request.DefaultJSONParser.JSONDataHolder;
import com.mivaro.smarthome.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * @description upgrade handler for suning person extend handle method 
 */
public class HttpAutoLoginHandler extends TextHttpResponseHandler {
	
	private final static String LOG_TAG = HttpAutoLoginHandler.class.getSimpleName();
	
	/**
	 * Saved as "usrAccount" only after a successful login.
	 */
	private String mAccount;    //用户名
	private String mPassword; 	//密码
	
	public HttpAutoLoginHandler(String account, String password){
		this.mAccount = account;
		this.mPassword = password;
	}

	@Override
	public void onStart() {
		super.onStart();
	}



	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
	
		// Any transport or HTTP failure reports the generic "msg_login_error_others" action.
		startCheckOnLineIntentService("msg_login_error_others");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseJson) {
		if(TextUtils.isEmpty(responseJson)){
			
			startCheckOnLineIntentService("msg_login_error_others");
			
		}else{
			Map<String, JSONDataHolder> map = new HashMap<String, JSONDataHolder>();
			// If parsing fails, the map stays empty and errCode stays "". dealB2cInfo then finds
			// no user id, matches no error code and reports "msg_login_error_others".
			try {
				map = JsonUtil.buildJSONMap(responseJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String errCode = "";
			if (map.containsKey("errorCode")) {
				errCode = map.get("errorCode").getString();
			}
			if(TextUtils.isEmpty(errCode)){
				//登录成功
				dealB2cInfo(map);
				
			}else {	//某种错误已知情况均向上报
				
				String actionString =  "msg_login_error_unknow";
				
				// "needVerifyCode" maps to "login_error_verifycode". The two badPassword codes,
				// like every other code, still report "msg_login_error_unknow".
				if("needVerifyCode".equalsIgnoreCase(errCode)){
					
					actionString = "login_error_verifycode";
					
				}else if ("badPassword.msg2".equalsIgnoreCase(errCode)||"badPassword.msg1".equalsIgnoreCase(errCode)){
						if(map.containsKey("remainTimes")){
							map.get("remainTimes").getInt();
						}
				}
				startCheckOnLineIntentService(actionString);
			}
		}
	}
	
	/**
	 * 登陆B2C 成功返回B2C数据分析
	 * @param map
	 */
	private void dealB2cInfo(Map<String, JSONDataHolder> map) {
		
		// Coming from onSuccess, errCode is always "" here, so the failure branch below is reached
		// mainly when the user id is empty or "-1002".
		String errCode = map.containsKey("errorCode") ? map.get("errorCode").getString() : "";
		if (map.containsKey("errorMessage")) {
			map.get("errorMessage").getString();
		}
		String userId = "";
		// SIT and PRE builds take the id from "custNum"; every other environment takes it from
		// "userId".
		if (DebugOrRelease.getDebugOrRelease() == Env.SIT) {
			if (map.containsKey("custNum")) {
				userId = map.get("custNum").getString();
			}
		} else if (DebugOrRelease.getDebugOrRelease() == Env.PRE) {
			if (map.containsKey("custNum")) {
				userId = map.get("custNum").getString();
			}
		} else {
			if (map.containsKey("userId")) {
				userId = map.get("userId").getString();
			}
		}
		
		//if login success;
		if(errCode.equals("") && !(userId.equals("")) && !(userId.equals("-1002"))) {
			// Reached only with an empty errCode and a userId that is neither "" nor "-1002". A
			// successful response must carry logonId, because map.get returns null for a missing
			// key; a missing nickName, custLevelNum or custLevelCN becomes "".
			mUserBean.userId = userId;
			mUserBean.nickName = map.containsKey("nickName") ? map.get("nickName").getString() : "";
			mUserBean.custLevelNum = map.containsKey("custLevelNum") ? map.get("custLevelNum").getString() : "";
			mUserBean.custLevelCN = map.containsKey("custLevelCN") ? map.get("custLevelCN").getString() : "";
			mUserBean.logonId = map.get("logonId").getString();

			// When the reply has no "custNum", the customer number falls back to the chosen user
			// id.
			if (map.containsKey("custNum"))
				mUserBean.custNum = map.get("custNum").getString();
			else
				mUserBean.custNum = userId;
			
			// The bean is published and the account saved before the success action is sent, so
			// the service can read them when it handles "logon_success".
			ApplicationUtils.getInstance().putUserBean(mUserBean);
			saveAccount();
			startCheckOnLineIntentService("logon_success");
			
		} else {
			
			// Known codes map to specific actions. For example, "2020" gives
			// "login_password_error" and "5015" gives "logon_error_new". Unlisted codes, including
			// "", give "msg_login_error_others".
			if ("2010".equals(errCode)|| "2000".equals(errCode)) {
				
				startCheckOnLineIntentService("login_username_error");
				
			} else if ("2020".equals(errCode)
					|| "2030".equals(errCode)
					|| "_ERR_MEMBER_TYPE".equals(errCode)
					||"2001".equals(errCode)) {
				startCheckOnLineIntentService("login_password_error");
				
			} else if ("2110".equals(errCode)) {
				startCheckOnLineIntentService("msg_login_accout_invalid");
				
			} else if ("5015".equals(errCode)) {
				startCheckOnLineIntentService("logon_error_new");
				
			} else if ("5350".equals(errCode)) {
				startCheckOnLineIntentService("msg_login_others_account");
				
			} else if ("2300".equals(errCode)) {
				startCheckOnLineIntentService("msg_login_wait_seconds");
			} else if ("9000".equals(errCode)) {
				startCheckOnLineIntentService("msg_login_high_dangerous_user");
			} else if("2031".equals(errCode)){
				// Code "2031" starts the service with an empty action string.
				startCheckOnLineIntentService("");
			}else {
				startCheckOnLineIntentService("msg_login_error_others");
			}
			
		}


		
	}
	/**
	 * Filled only by dealB2cInfo on success. Its name field is never assigned in this class, so
	 * saveAccount stores whatever UserBean holds by default.
	 */
	public UserBean mUserBean = new UserBean();
	
	/**
	 * Writes the account, name, nickname, user id and customer number under fixed preference keys.
	 */
	private void saveAccount(){
		ApplicationUtils.getInstance().savePreferencesString("usrAccount", mAccount);
		ApplicationUtils.getInstance().savePreferencesString("usrName", mUserBean.name);
		ApplicationUtils.getInstance().savePreferencesString("usrNickName", mUserBean.nickName);
		ApplicationUtils.getInstance().savePreferencesString("usrId", mUserBean.userId);
		ApplicationUtils.getInstance().savePreferencesString("custNum", mUserBean.custNum);
	}
	
	/**
	 * user online check service
	 * @param action
	 */
	private void startCheckOnLineIntentService(String action){
		// The action string names the service, but setClass then fixes the target component
		// explicitly. The result is passed as the "param" extra.
		Intent service = new Intent("com.mivaro.smarthome.controler.login.CheckOnLineIntentService");
		Bundle bd = new Bundle();
		bd.putString("param", action);
		service.putExtras(bd);
		service.setClass(ApplicationUtils.getInstance().getApplication(), CheckOnLineIntentService.class);
		ApplicationUtils.getInstance().getApplication().startService(service);
	}
	
}
