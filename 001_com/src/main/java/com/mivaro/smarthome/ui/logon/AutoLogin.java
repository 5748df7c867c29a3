/*
 * Logs the user in again from saved credentials without user input. autoLogin reads the stored
 * account and decrypts the stored password, then sendLogonRequest posts them with a fresh UUID.
 * The response body is parsed into a key map and turned into a numeric message code, either in
 * onSuccess or in dealB2cInfo. Every outcome goes as a Message to a main-looper Handler, which
 * reports success or failure to the LoginListener and clears the application's user bean on
 * failure. On success the user bean is stored in the application, and saveAccount persists the
 * account and encrypted password that the next autoLogin reads back.
 */
package com.mivaro.smarthome.ui.logon;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.request.logon.LogonRequest;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.PBECoder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONException;

/**
 *@filename AutoLogin
 *@DESC 自动登录的处理
 */
public class AutoLogin {
	private static final String LOG_TAG = AutoLogin.class.getSimpleName();
	/**
	 * 用户基本信息
	 */
	public UserBean mUserBean = new UserBean();
	/**
	 * 用户名
	 */
	private String mAccount;
	/**
	 * 密码
	 */
	private String mPassword;
	/**
	 * 上下文
	 */
	private Context mContext;
	/**
	 * 自动登陆监听器
	 */
	private LoginListener mLoginListener;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public AutoLogin(Context context) {
		mContext = context;
		// Bound to the main looper, so the listener is called on the UI thread whatever thread the
		// HTTP callback ran on.
		mHandler = new Handler(mContext.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (mContext == null) {
					return;
				}
				// Only 257 reports success. Every listed code and any other value, including 261
				// and the 0 left by the 2031 branch, clears the user bean and reports failure, so
				// the listed cases and default behave alike.
				switch (msg.what) {
					case 257:
						// mLoginListener is used without a null check, so setLoginListener must
						// have been called before any message arrives.
						mLoginListener.onLoginResult(LoginListener.RESULT_SUCCESS);
						break;
					case 258:
					case 259:
					case 260:
					case 262:
					case 263:
					case 264:
					case 265:
					case 266:
					case 270:
					case 273:
						// 清空登录用户的账号信息
						ApplicationUtils.getInstance().putUserBean(null);
						mLoginListener.onLoginResult(LoginListener.RESULT_FAIL);
						break;
					default:
						// 清空登录用户的账号信息
						ApplicationUtils.getInstance().putUserBean(null);
						mLoginListener.onLoginResult(LoginListener.RESULT_FAIL);
						break;
				}
			}
		};
	}

	/**
	 * 登录用的handler
	 */
	private Handler mHandler = null;
	/**
	 * 发送登录请求
	 */
	private void sendLogonRequest() {
		LogonRequest request = new LogonRequest(mContext);
		// 生成UUID
		String uuid = UUID.randomUUID().toString();
		request.setParams(mAccount, mPassword, uuid, null);

		// parseResponse returns null, so the typed response argument is always null and onSuccess
		// works only from the raw body string arg2.
		request.setResponseHandler(new BaseJsonHttpResponseHandler<UserBean>() {
			@Override
			protected UserBean parseResponse(String arg0, boolean arg1) throws Throwable {
				return null;
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2, UserBean response) {
				LogX.i("onSuccess + arg2", arg2);
				// An empty body is treated as a general failure with code 265.
				if (TextUtils.isEmpty(arg2)) {
					Message msg = new Message();
					msg.what = 265;
					mHandler.sendMessage(msg);
					return;
				}
				// Starts as an empty map so that a JSONException leaves no keys rather than a null
				// map; such a body then reaches dealB2cInfo and ends as code 265.
				Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
				try {
					jsonParcel = JsonUtil.buildJSONMap(arg2);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// 不为空，认为登录出错
				String errorCode = "";
				if (jsonParcel.containsKey("errorCode")) {
					errorCode = jsonParcel.get("errorCode").getString();
				}
				// An empty or absent errorCode sends the response on to dealB2cInfo to look for a
				// user id; any non-empty code is turned into a failure message here.
				if (TextUtils.isEmpty(errorCode)) {
					dealB2cInfo(jsonParcel);
				} else {
					Message msg = new Message();
					// needVerifyCode maps to 273, carrying the server's boolean as obj when that
					// key is present.
					if ("needVerifyCode".equalsIgnoreCase(errorCode)) {
						msg.what = 273;
						if (jsonParcel.containsKey("needVerifyCode")) {
							boolean needVerifyCode = jsonParcel.get("needVerifyCode").getbool();
							msg.obj = needVerifyCode;
						}
					} else {
						msg.what = 266;
						// For the two bad-password codes the {0} placeholder is replaced by
						// remainTimes, or by 0 when absent; for example, remainTimes 3 puts 3 into
						// the text.
						if ("badPassword.msg2".equalsIgnoreCase(errorCode)||"badPassword.msg1".equalsIgnoreCase(errorCode)) {
							String str = "用户名或密码输入错误，您还有{0}次输入机会，机会用完后，您的账号将会被锁定。";
							str = str.replace("{0}",
									"" + (jsonParcel.containsKey("remainTimes") ? jsonParcel.get("remainTimes").getInt() : 0));
							msg.obj = str;
						} else {
							// The handler reads only msg.what, so this text is attached to the
							// message but not passed to the listener.
							msg.obj = escapePassportErrorCode(errorCode);
						}
					}
					mHandler.sendMessage(msg);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3, UserBean response) {
				// Transport failures also map to 265, with the raw response string as obj.
				Message msg = new Message();
				msg.what = 265;
				msg.obj = arg3;
				mHandler.sendMessage(msg);
			}
		});
		request.sendRequest();
	}
	
	/**
	 * 解析登录返回数据
	 * @param jsonParcel 登录请求返回的解析数据
	 */
	private void dealB2cInfo(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		// The "01" default makes a response without an errorCode key fail. Success needs the key
		// present with an empty value, a non-empty userId, and a userId other than -1002.
		String errorCode = "01";
		if (jsonParcel.containsKey("errorCode")) {
			errorCode = jsonParcel.get("errorCode").getString();
		}
		String errorMessage = "";
		if (jsonParcel.containsKey("errorMessage")) {
			errorMessage = jsonParcel.get("errorMessage").getString();
		}
		String userid = "";
		if (jsonParcel.containsKey("userId")) {
			userid = jsonParcel.get("userId").getString();
		}

		// 登录成功
		if (errorCode.equals("") && !userid.equals("") && !userid.equals("-1002")) {
			mUserBean.userId = userid;
			mUserBean.nickName = jsonParcel.containsKey("nickName") ? jsonParcel.get("nickName").getString() : "";
			mUserBean.custLevelNum = jsonParcel.containsKey("custLevelNum") ? jsonParcel.get("custLevelNum").getString() : "";
			mUserBean.custLevelCN = jsonParcel.containsKey("custLevelCN") ? jsonParcel.get("custLevelCN").getString() : "";
			mUserBean.logonId = jsonParcel.get("logonId").getString();
			// custNum falls back to the user id when the key is absent.
			mUserBean.custNum = jsonParcel.containsKey("custNum") ?
					jsonParcel.get("custNum").getString() : userid;
           
            // 将用户信息存储进Application的属性里
			ApplicationUtils.getInstance().putUserBean(mUserBean);
			
			// 将用户信息存入当前应用的SharedPreference，以便下次自动登陆
			saveAccount();
			// 通知登录成功
			mHandler.sendEmptyMessage(257);
		} else {
			// 登录失败
			if ("2010".equals(errorCode) || "2000".equals(errorCode)) {
				// Server codes are mapped to handler codes 258 to 265, each of which ends in
				// RESULT_FAIL.
				mHandler.sendEmptyMessage(258);
			} else if ("2020".equals(errorCode) || "2030".equals(errorCode)
					|| "_ERR_MEMBER_TYPE".equals(errorCode) || "2001".equals(errorCode)) {
				mHandler.sendEmptyMessage(259);
			} else if ("2110".equals(errorCode)) {
				mHandler.sendEmptyMessage(260);
			} else if ("5015".equals(errorCode)) {
				mHandler.sendEmptyMessage(261);
			} else if ("5350".equals(errorCode)) {
				mHandler.sendEmptyMessage(262);
			} else if ("2300".equals(errorCode)) {
				mHandler.sendEmptyMessage(263);
			} else if ("9000".equals(errorCode)) {
				mHandler.sendEmptyMessage(264);
			} else if ("2031".equals(errorCode)) {
				// what stays 0 here, which the handler's default branch treats as failure.
				Message msg = new Message();
				msg.obj = errorMessage;
				mHandler.sendMessage(msg);
			} else {
				// Any other code, including the "01" default, becomes 265, with the error message
				// attached when it is non-empty.
				Message msg = new Message();
				msg.what = 265;
				if (!TextUtils.isEmpty(errorMessage)) {
					msg.obj = errorMessage;
				}
				mHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 登录成功，保存用户帐号,用户名。
	 */
	private void saveAccount() {
		// Written under the same preference keys that autoLogin reads back; autoLogin itself uses
		// only usrAccount and usrPassword.
		ApplicationUtils.getInstance().savePreferencesString("usrAccount", mAccount);
		ApplicationUtils.getInstance().savePreferencesString("usrName", mUserBean.name);
		ApplicationUtils.getInstance().savePreferencesString("usrNickName", mUserBean.nickName);
		ApplicationUtils.getInstance().savePreferencesString("usrId", mUserBean.userId);
		ApplicationUtils.getInstance().savePreferencesString("custNum", mUserBean.custNum);
		try {
			// The password is encrypted with the account as key input, matching the decrypty call
			// in autoLogin. If encryption throws, the error is logged and usrPassword is not
			// written.
			ApplicationUtils.getInstance().savePreferencesString("usrPassword",
					PBECoder.encrypty(mAccount, mPassword));
		} catch (Exception e) {
			LogX.e(this, e.getMessage());
		}
	}

	/**
	 * 处理验证登录请求的返回信息
	 * 
	 * @param errorCode
	 */
	private String escapePassportErrorCode(String errorCode) {
		// Maps a server error code to display text by case-insensitive comparison; any code not
		// listed gets a generic busy message.
		String escapedStr = "";
		if ("E4700A40".equalsIgnoreCase(errorCode)) {
			// 此帐号为高危帐号
			escapedStr = "此帐号为高危帐号";
		} else if ("E4700440".equalsIgnoreCase(errorCode)) {
			// 您输入的账号不存在，请重新输入！
			escapedStr = "您输入的账号不存在，请重新输入！";
		} else if ("E4700451".equalsIgnoreCase(errorCode)) {
			// 会员卡异常，请至门店更换会员卡！
			escapedStr = "会员卡异常，请至门店更换会员卡！";
		} else if ("E4700A37".equalsIgnoreCase(errorCode)) {
			escapedStr = "您输入的账号不存在，请重新输入！";
		} else if ("E4700464".equalsIgnoreCase(errorCode)) {
			escapedStr = "您的会员账号出现异常，请联系4000-000-000！";
		} else if ("E4700480".equalsIgnoreCase(errorCode)) {
			// 非个人卡会员暂不提供线上验证功能。
			escapedStr = "非个人卡会员暂不提供线上验证功能！";
		} else if ("E4700000".equalsIgnoreCase(errorCode)) {
			escapedStr = "不好意思，系统繁忙，请稍后再试！";
		} else if ("E4700013".equalsIgnoreCase(errorCode)) {
			escapedStr = "不好意思，系统繁忙，请稍后再试！";
		} else if ("E4700450".equalsIgnoreCase(errorCode)) {
			// =您的会员卡资料不完整，为保证您的账户安全，请携带会员卡及有效证件到就近门店补全资料！
			escapedStr = "您的会员卡资料不完整，为保证您的账户安全，请携带会员卡及有效证件到就近门店补全资料！";
		} else if ("E4700443".equalsIgnoreCase(errorCode)) {
			escapedStr = "您的会员卡已被锁定，请联系4000-000-000";
		} else if ("E4700B02".equalsIgnoreCase(errorCode)) {
			// 输入的用户名或密码不正确，请重新输入
			escapedStr = "输入的用户名或密码不正确，请重新输入。";
		} else if ("serviceNotAvailable".equalsIgnoreCase(errorCode)) {
			escapedStr = "当前服务不可用,请稍后再试。";
		} else if ("badPassword.msg1".equalsIgnoreCase(errorCode)) {
			// 输入的用户名或密码不正确，请重新输入
			escapedStr = "输入的用户名或密码不正确，请重新输入。";
		} else if ("badPassword.msg2".equalsIgnoreCase(errorCode)) {
			escapedStr = "用户名或密码输入错误，您还有{0}次输入机会，机会用完后，您的账号将会被锁定。";
		} else if ("badVerifyCode".equalsIgnoreCase(errorCode)) {
			// 输入的验证码错误，请重新输入！
			escapedStr = "输入的验证码错误，请重新输入！";
		} else if ("lockedByManual".equalsIgnoreCase(errorCode)) {
			escapedStr = "您的账号已经被锁定，请联系客服4000-000-000进行解锁。";
		} else if ("lockedBySystem".equalsIgnoreCase(errorCode)) {
			escapedStr = "您的账号已被锁定，请通过找回密码进行解锁，或联系客服4000-000-000。";
		} else if ("needVerifyCode".equalsIgnoreCase(errorCode)) {
			// 输入的验证码错误，请重新输入
			escapedStr = "输入的验证码错误，请重新输入！";
		} else if ("unsupportedCredentials".equalsIgnoreCase(errorCode)) {
			escapedStr = "当前服务不可用,请稍后再试。";
		} else if ("uncategorized".equalsIgnoreCase(errorCode)) {
			escapedStr = "验证失败，请稍后再试。";
		} else if ("badPwdOfNotBindingMemberCard.msg1".equalsIgnoreCase(errorCode)) {
			escapedStr = "会员卡号和密码不匹配，请重新输入！";
		} else if ("badPwdOfNotBindingMemberCard.msg2".equalsIgnoreCase(errorCode)) {
			escapedStr = "会员卡号和密码不匹配，请重新输入，您还有一次输入机会，密码错误5次后，您的会员卡账号将会被锁定！";
		} else if ("notOnlineMember".equalsIgnoreCase(errorCode)) {
			escapedStr = "会员卡尚未绑定示例商城账号，您可以先进行绑定。";
		} else if ("E4700456".equalsIgnoreCase(errorCode)) {
			escapedStr = "您输入的账号不存在，请重新输入！";
		} else {
			escapedStr = "抱歉系统繁忙，请重试";
		}
		return escapedStr;
	}
	
	/**
	 * Must be called before autoLogin, because autoLogin and the handler both call the listener
	 * without checking for null.
	 */
	public void setLoginListener(LoginListener loginListener) {
		this.mLoginListener = loginListener;
	}
	
	/**
	 * 自动登录
	 */
	public void autoLogin() {
		// If decrypty throws, failure is reported at once and no request is sent.
		mAccount = ApplicationUtils.getInstance().readPreferencesString("usrAccount", "");
		try {
			mPassword = PBECoder.decrypty(
					mAccount,
					ApplicationUtils.getInstance().readPreferencesString("usrPassword", ""));
		} catch (Exception e) {
			mLoginListener.onLoginResult(LoginListener.RESULT_FAIL);
			e.printStackTrace();
			return;
		}
		// A request is sent only when both an account and a decrypted password are non-empty.
		// Otherwise failure is reported right away on the caller's thread rather than through the
		// handler.
		if (!TextUtils.isEmpty(mAccount) && !TextUtils.isEmpty(mPassword)) {
			sendLogonRequest();
		} else {
			mLoginListener.onLoginResult(LoginListener.RESULT_FAIL);
		}
	}
}
