/*
 * Drives QQ sign-in for UserLoginActivity: the Tencent SDK authorizes the user, the QQ profile is
 * read, and the openid is sent to the app server, which either logs the user in or leads to
 * account binding. goTencentLogin starts the login. LoginUiListener stores the token and openid on
 * the Tencent instance and calls updateUserInfo. UserInfoListener parses the profile and calls
 * goLogin, whose AsyncTask hands the server result back to the activity. mTencent and openId are
 * static, so unLogin and the later steps use whatever the latest instance set.
 */
package com.wellarix.smartpregnancy.engine;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.wellarix.smartpregnancy.activity.SmartPregnancyApplication;
import com.wellarix.smartpregnancy.activity.account.UserAccountBoundActivity;
import com.wellarix.smartpregnancy.activity.account.UserLoginActivity;
import com.wellarix.smartpregnancy.entity.UserLoginInfo;
import com.wellarix.smartpregnancy.entity.net.TencentUserInfo;
import com.wellarix.smartpregnancy.entity.net.ThirdLoginData;
import com.wellarix.smartpregnancy.entity.net.ThirdLoginResBean;
import com.wellarix.smartpregnancy.entity.net.ThirdLoginUserInfo;
import com.wellarix.smartpregnancy.net.BussinessNetEngine;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;
import com.wellarix.smartpregnancy.utils.CommonUtil;
import com.wellarix.smartpregnancy.widget.ShowCustomDialog;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class QQLogin {
	public static final String APP_ID = "YOUR_QQ_APP_ID";//腾讯APPid(手机APP)

	public static Tencent mTencent;
	public static String openId;
	private UserLoginActivity act;
	private UserInfo mInfo;
	private TencentUserInfo userinfo;// qq用户信息
	private String uid;
	public IUiListener loginListener = new LoginUiListener();
	private ThirdLoginUserInfo mUploadUserInfo = new ThirdLoginUserInfo();


	/**
	 * Each new instance replaces the static mTencent with one built from the application context.
	 */
	public QQLogin(UserLoginActivity activity) {
		this.act = activity;
		mTencent = Tencent.createInstance(APP_ID, activity.getApplicationContext());
	}

	/**
	 * A valid session is logged out first, so login starts a new authorization with scope "all"
	 * instead of reusing that session.
	 */
	public void goTencentLogin() {//第三方登录QQ
		if (!mTencent.isSessionValid()) {
			mTencent.login(act, "all", loginListener);
		} else {
			mTencent.logout(act);
			mTencent.login(act, "all", loginListener);
		}
	}

	public static void unLogin(Context context) {
		if (mTencent != null) {
			mTencent.logout(context);
		}
	}

	private class LoginUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {

			// Null or an empty JSON object counts as a failed authorization and ends the flow
			// here.
			if (null == response) {
				act.showToast("授权失败");
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				act.showToast("授权失败");
				return;
			}
			// Token, expiry and openid are set on mTencent only when all three are non-empty. A
			// missing key throws and is ignored. After either outcome updateUserInfo is still
			// called, and it goes on only if mTencent reports a valid session.
			try {
				String token = jsonResponse.getString("access_token");
				String expires = jsonResponse.getString("expires_in");
				openId = jsonResponse.getString("openid");//获取公共参数 token和openid
				if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
					mTencent.setAccessToken(token, expires);
					mTencent.setOpenId(openId);
				} else {
					act.showToast("授权失败");
				}

			} catch (Exception e) {
			}
			updateUserInfo();//获取用户信息

		}

		@Override
		public void onError(UiError e) {
			act.showToast("授权失败");
		}

		@Override
		public void onCancel() {
			act.showToast("授权取消");
		}

	}

	public void updateUserInfo() {//获取用户信息
		if (mTencent != null && mTencent.isSessionValid()) {
			mInfo = new UserInfo(act, mTencent.getQQToken());
			mInfo.getUserInfo(new UserInfoListener());
		}
	}

	private class UserInfoListener implements IUiListener {

		@Override
		public void onCancel() {
			act.showToast("授权取消");
		}

		@Override
		public void onComplete(Object response) {

			// The profile JSON is mapped onto TencentUserInfo with fastjson and kept in userinfo
			// for boundAccount; goLogin dismisses the progress dialog when its result arrives.
			if (response != null && response instanceof JSONObject) {
				JSONObject jsonObject = (JSONObject) response;
				userinfo = JSON.parseObject(jsonObject.toString(), TencentUserInfo.class);
				act.showProgressToast("请稍等");
				goLogin();
			} else {
				act.showToast("授权失败");
			}

		}

		@Override
		public void onError(UiError e) {
			act.showToast("授权失败");
		}
	}
	/**
	 * Passes the openid, nickname and figureurl_qq_2 image to UserAccountBoundActivity as a
	 * serialized ThirdLoginUserInfo so the user can bind or register; it relies on userinfo set by
	 * UserInfoListener.
	 */
	private void boundAccount() {
		mUploadUserInfo.loginType = "QQ";
		mUploadUserInfo.tokenValue = openId;
		mUploadUserInfo.nickName = userinfo.nickname;
		mUploadUserInfo.imgUrl = userinfo.figureurl_qq_2;
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("ThirdLoginUserInfo",mUploadUserInfo);
		Intent mIntent = new Intent(act,UserAccountBoundActivity.class);
		mIntent.putExtras(mBundle);
		act.startActivity(mIntent);
	}

	private void goLogin() {
		new AsyncTask<Void, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				ShowCustomDialog.dismissProgressDialog();
				// A ThirdLoginResBean with return_code "0" carries the server uid. isexist "1001"
				// means the QQ account is already bound, and any other value leads to binding. A
				// result of any other type is cast to String and shown as the error text.
				if (result != null && (result instanceof ThirdLoginResBean)) {
					ThirdLoginResBean res = (ThirdLoginResBean) result;
					if (res.return_code.equals("0")) {
						ThirdLoginData data = res.return_data;
						uid = data.uid;
						if (data.isexist.equals("1001")) {//已绑定帐号
							// Stored with an empty user name and password and with the openid as
							// authToken. The info is saved locally and set on
							// SmartPregnancyApplication before the activity loads the user's data.
							UserLoginInfo loginInfo = new UserLoginInfo();
							loginInfo.userName = "";
							loginInfo.passWord = "";
							loginInfo.id = uid;
							loginInfo.authToken = openId;
							loginInfo.loginType = "QQ";
							loginInfo.isLogin = true;
							SP_LoginInfo.saveLoginInfo(act, loginInfo);// 保存登陆信息到本地
							SmartPregnancyApplication.loginInfo = loginInfo;
							act.getUserInfoByServer(uid);
						} else {//没有绑定，需要进行绑定或注册
							boundAccount();//绑定帐号
						}
					} else {
						act.showToast(res.return_code + res.return_message);//提示错误信息
					}
				} else {
					act.showToast((String) result);//提示错误信息
				}
			}

			@Override
			protected Object doInBackground(Void... params) {
				// Runs off the main thread and posts token_value (the openid) and third_party "QQ"
				// to the server.
				List<BasicNameValuePair> nvps = CommonUtil.getNameValuePairInstans();
				nvps.add(new BasicNameValuePair("token_value", openId));
				nvps.add(new BasicNameValuePair("third_party", "QQ"));
				return BussinessNetEngine.thirdLoginRequest(nvps, act);
			}
		}.execute();

	}

}
