/*
 * Runs a Weibo login for UserLoginActivity and hands the result to the app server. goSinaLogin
 * starts SSO authorization. AuthListener stores the token in the static mAccessToken and, when the
 * token is valid, getSinaUserInfo asks for the profile, which mListener parses into user before
 * calling goLogin. goLogin posts user.idstr on an AsyncTask: a "0" reply with isexist "1001" saves
 * the login and lets the activity load user data, while any other isexist opens the binding screen
 * through boundAccount. goSinaLogout revokes the last stored token.
 */
package com.wellarix.smartpregnancy.engine;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.wellarix.smartpregnancy.activity.SmartPregnancyApplication;
import com.wellarix.smartpregnancy.activity.account.UserAccountBoundActivity;
import com.wellarix.smartpregnancy.activity.account.UserLoginActivity;
import com.wellarix.smartpregnancy.engine.sinaLogin.LogoutAPI;
import com.wellarix.smartpregnancy.engine.sinaLogin.UsersAPI;
import com.wellarix.smartpregnancy.engine.sinaLogin.bean.User;
import com.wellarix.smartpregnancy.entity.UserLoginInfo;
import com.wellarix.smartpregnancy.entity.net.ThirdLoginData;
import com.wellarix.smartpregnancy.entity.net.ThirdLoginResBean;
import com.wellarix.smartpregnancy.entity.net.ThirdLoginUserInfo;
import com.wellarix.smartpregnancy.net.BussinessNetEngine;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;
import com.wellarix.smartpregnancy.utils.CommonUtil;
import com.wellarix.smartpregnancy.utils.Logger;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SinaLogin
{
    /** 新浪微博分配的应用ID */
    public static final String APP_KEY = "YOUR_SINA_APP_KEY";
    /** 当前应用的回调地址 */
    public static final String REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
    /** 当前应用的授权域，多个时以逗号分隔 */
    public static final String SCOPE = "email,"
    		+ "direct_messages_read,direct_messages_write,"
    		+ "friendships_groups_read,friendships_groups_write,"
    		+ "statuses_to_me_read,follow_app_official_microblog";
	/**
	 * Static so that the static goSinaLogout can reach the token of the last authorization; it is
	 * null until an onComplete has run.
	 */
	private static Oauth2AccessToken mAccessToken;	//sina登录用到的
	private WeiboAuth mWeiboAuth;
	public SsoHandler mSsoHandler;					//SSO 授权方式的辅助类.
	private UserLoginActivity act;
	public static final String TAG = "SinaLogin";
	/**
	 * One instance per SinaLogin, overwritten by each boundAccount call.
	 */
	private ThirdLoginUserInfo mUploadUserInfo=new ThirdLoginUserInfo();
	
	/**
	 * Set only by mListener. goLogin and boundAccount read user.idstr, so they must run after a
	 * successful parse.
	 */
	private User user;
	private String uid;

	public SinaLogin(UserLoginActivity act)
	{
		this.act=act; 
		this.mWeiboAuth = new WeiboAuth(act, APP_KEY, REDIRECT_URL, SCOPE);  
	}
	public void goSinaLogin()
	{
		// A fresh handler is made on each call and kept in the public field.
		mSsoHandler = new SsoHandler(act, mWeiboAuth);
		AuthListener listener = new AuthListener();
		mSsoHandler.authorize(listener);
	}
	
	public static void goSinaLogout()
	{
		// Without a stored token there is nothing to revoke, so the call does nothing.
		if (mAccessToken != null)
		{
			final LogoutAPI logoutApi = new LogoutAPI(mAccessToken);
			logoutApi.logout(new RequestListener()
			{
				@Override
				public void onComplete(String response)
				{
					if (!TextUtils.isEmpty(response))
					{
						try
						{
							JSONObject obj = new JSONObject(response);
							// getString throws JSONException when the reply has no "result" field;
							// that exception is caught and only printed.
							String value = obj.getString("result");
							Logger.i(TAG, "sina退出登录：" + value);
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onWeiboException(WeiboException e)
				{
				}
			});
		}
	}

	class AuthListener implements WeiboAuthListener
	{
		@Override
		public void onComplete(Bundle values)
		{
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid())
			{
				getSinaUserInfo();
			} else
			{
				String code = values.getString("code");
				// The toast text is empty when no code came back, and it starts with a line break
				// when one did.
				String message = "";
				if (!TextUtils.isEmpty(code))
				{
					message = message + "\nObtained the code: " + code;
				}
				act.showToast(message);
			}
		}

		@Override
		public void onCancel()
		{
			act.showToast("授权取消");
		}

		@Override
		public void onWeiboException(WeiboException e)
		{
			act.showToast("授权失败");
		}
	}

    private RequestListener mListener = new RequestListener()
    {
        @Override
        public void onComplete(String response)
        {
            if (!TextUtils.isEmpty(response))
            {
                // 调用 User#parse 将JSON串解析成User对象
                user = User.parse(response);
                // A null parse result shows nothing and leaves the login where it is.
                if (user != null)
                {
                	act.showProgressToast("请稍等");
                	goLogin();
                }
            } else
            {
        		act.showToast("授权失败");
            }
        }

        @Override
        public void onWeiboException(WeiboException e)
        {
    		act.showToast("授权失败");
        }
    };

    private void getSinaUserInfo()
	{
    	//获取用户信息接口
		UsersAPI userAPI = new UsersAPI(mAccessToken);
		// Long.parseLong throws NumberFormatException if the token's uid is not a decimal number.
		long uid = Long.parseLong(mAccessToken.getUid());
		userAPI.show(uid, mListener);//由监听器处理
	}
	
	/*
	 * 第三方账号登录
	 */
	private void goLogin(){
		// doInBackground runs the server call off the UI thread. onPostExecute runs on the UI
		// thread, where the toasts are shown and activities are started.
		new AsyncTask<Void,Void,Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				// Anything other than a ThirdLoginResBean is shown as a message string.
				if(result!=null && (result instanceof ThirdLoginResBean)){
					ThirdLoginResBean registBackBean=(ThirdLoginResBean)result;
					if(registBackBean.return_code.equals("0")){
						//返回:uid, 是否已有账号(1001)
						ThirdLoginData data=registBackBean.return_data;
						uid=data.uid;
						if(data.isexist.equals("1001")){	//登录,获取用户信息
							UserLoginInfo loginInfo=new UserLoginInfo();
					    	// A third-party login keeps an empty user name and password, the
					    	// server uid as id and the Weibo idstr as authToken.
					    	loginInfo.userName="";
					    	loginInfo.passWord="";
					    	loginInfo.id=uid;
					    	loginInfo.authToken=user.idstr;
					    	loginInfo.loginType="WeiBo";
					    	loginInfo.isLogin=true;
					    	
					    	//用户登录成功
							SP_LoginInfo.saveLoginInfo(act, loginInfo);
							// The login is stored both in preferences and in the application's
							// static field, so later reads by either path agree.
							SmartPregnancyApplication.loginInfo=loginInfo;
							act.getUserInfoByServer(uid);
						}else{
							//绑定
							boundAccount();
						}
					}else{
						act.showToast(registBackBean.return_code+registBackBean.return_message);
					}
				}else{//服务器连接失败
					act.showToast((String)result);
				}
			}

			@Override
			protected Object doInBackground(Void... params) {
				List parameterList = CommonUtil.getNameValuePairInstans();
		    	parameterList.add(new BasicNameValuePair("token_value", user.idstr));
		    	parameterList.add(new BasicNameValuePair("third_party", "WeiBo"));
		    	
				Object result = BussinessNetEngine.thirdLoginRequest(parameterList,act);
				
				return result;
			}
			
		}.execute();
	}
	
	/**
	 * Copies the Weibo profile into mUploadUserInfo and passes it as a Serializable extra named
	 * "ThirdLoginUserInfo".
	 */
	private void boundAccount()
	{
		mUploadUserInfo.loginType="WeiBo";
    	mUploadUserInfo.tokenValue=user.idstr;
    	mUploadUserInfo.nickName=user.screen_name;
    	mUploadUserInfo.imgUrl=user.avatar_hd;
    	
    	Bundle bundle=new Bundle();
    	bundle.putSerializable("ThirdLoginUserInfo", mUploadUserInfo);
		
		Intent intent=new Intent(act,UserAccountBoundActivity.class);
		intent.putExtras(bundle);
		act.startActivity(intent);
	}
	
}
