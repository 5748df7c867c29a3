/*
 * Reads the phone number and password, refuses either one when blank, and posts them as user_name
 * and pass_word through BussinessNetEngine.userLoginRequest on an AsyncTask. The inherited
 * isRequest flag is raised before the task starts and lowered when it ends, so taps in between are
 * ignored. When return_code is "0", return_data becomes the user id, the entered credentials are
 * saved to SP_LoginInfo and SmartPregnancyApplication.loginInfo, and the screen closes. Otherwise
 * the server's message, or the returned text, is shown.
 */
package com.wellarix.smartpregnancy.activity.account;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mivaro.smarthome.R;
import com.wellarix.smartpregnancy.activity.BaseViewActivity;
import com.wellarix.smartpregnancy.activity.SmartPregnancyApplication;
import com.wellarix.smartpregnancy.entity.UserLoginInfo;
import com.wellarix.smartpregnancy.entity.net.ResponsBean;
import com.wellarix.smartpregnancy.net.BussinessNetEngine;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;
import com.wellarix.smartpregnancy.utils.ActivityUtil;
import com.wellarix.smartpregnancy.utils.CommonUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * 用户登录: signs in to the pregnancy service with a phone number and password; the service's
 * answer carries the user's id, which is kept (SP_LoginInfo) as the signed-in user.
 */
public class UserLoginActivity extends BaseViewActivity {

	/** 读取服务器响应的进度回调（百分比） */
	public interface ProgressUpdate {
		void onPregressUpdate(int progress);
	}

	private EditText et_user_name;
	private EditText et_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title_content.setText("登录");
		setRootContentView(R.layout.wellarix_activity_user_login);
		et_user_name = (EditText) findViewById(R.id.et_user_name);
		et_password = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.btn_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the login button acts, and only while no request is pending.
		if (v.getId() != R.id.btn_login || isRequest) {
			return;
		}
		// Both fields are trimmed, so input made only of spaces counts as empty.
		final String name = et_user_name.getText().toString().trim();
		final String password = et_password.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showToast("请输入手机号");
		} else if (TextUtils.isEmpty(password)) {
			showToast("请输入密码");
		} else {
			List<NameValuePair> list = CommonUtil.getNameValuePairInstans();
			list.add(new BasicNameValuePair("user_name", name));
			list.add(new BasicNameValuePair("pass_word", password));
			isRequest = true;
			new AsyncTask<List<NameValuePair>, Void, Object>() {
				@Override
				protected Object doInBackground(List<NameValuePair>... params) {
					return BussinessNetEngine.userLoginRequest(params[0], UserLoginActivity.this);
				}

				@Override
				protected void onPostExecute(Object result) {
					isRequest = false;
					// Success needs both a ResponsBean and return_code "0"; a ResponsBean with any
					// other code shows its own return_message.
					if (result instanceof ResponsBean && "0".equals(((ResponsBean) result).return_code)) {
						UserLoginInfo info = new UserLoginInfo();
						// String.valueOf turns a null return_data into the text "null" instead of
						// throwing.
						info.id = String.valueOf(((ResponsBean) result).return_data);
						info.userName = name;
						info.passWord = password;
						info.loginType = "";
						info.isLogin = true;
						SP_LoginInfo.saveLoginInfo(UserLoginActivity.this, info);
						SmartPregnancyApplication.loginInfo = info;
						showToast("登录成功");
						ActivityUtil.getInstance().finishThisActivity(UserLoginActivity.this);
					} else if (result instanceof ResponsBean) {
						showToast(((ResponsBean) result).return_message);
					} else {
						showToast((String) result);
					}
				}
			}.execute(list);
		}
	}
}
