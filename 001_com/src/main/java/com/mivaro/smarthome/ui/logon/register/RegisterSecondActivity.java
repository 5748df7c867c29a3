/*
 * Runs the second step of phone registration, receiving the phone number, a code and a UUID from
 * the previous screen and collecting the SMS code and the password, entered twice. onCreate wires
 * the views and at once posts message 1280, which shows the "code sent" toast and starts the
 * resend countdown. The resend button calls getVerifyTask, and the OK button validates the form
 * and calls phoneRegisterTask. Both task callbacks turn the server's "code" field into a message
 * for mHandler, which either shows a toast or, on 1284, returns the account and password with
 * RESULT_OK and finishes. The OK button stays disabled until all three fields are non-empty.
 */
package com.mivaro.smarthome.ui.logon.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.register.RegisterTask;
import com.mivaro.smarthome.register.VerifyTask;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.usermodule.R;
import com.mivaro.smarthome.view.RegetCodeButton;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.SNEncryptionUtil;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.DelImgView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *@description 注册第二步页面
 */
public class RegisterSecondActivity extends MyBaseActivity {
	
	// mAccount: 手机号 //mPassword: 密码 //mUUID: uuid //mCode: 验证码
	private String mAccount, mPassword, mUUID, mCode;
	/**
	 * All three inputs go through showDelOrBtn, so an edit in any of them re-checks all three
	 * before mBtnOK is enabled.
	 */
	private EditText mEtPassword, mEtPasswordAgain, mEtCode;
	private RegetCodeButton mBtnGetCheckCode;
	private Button mBtnOK;
	private Context mContext;
	
	/**
	 * Every UI outcome passes through this handler: 1280 shows a toast and starts the countdown,
	 * 1281 and 1285 show the string in msg.obj, and 1284 ends the screen with a result. Built with
	 * the no-argument constructor, it binds to the looper of the thread that creates the activity.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1280:
				displayToast(R.string.alreadySendVerificationCode);
				mBtnGetCheckCode.startCount();
				break;
			case 1281:
				displayToast(((String) msg.obj));
				break;
			// mPassword here is the trimmed plain text from the form, not the encrypted value sent
			// to the server.
			case 1284:
				Intent data = new Intent();
				data.putExtra("account", mAccount);
				data.putExtra("password", mPassword);
				setResult(Activity.RESULT_OK, data);
				finish();
				break;
			case 1285:
				displayToast(((String) msg.obj));
				break;
			default:
				break;
			}
		}
	};
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_second);
		mContext = RegisterSecondActivity.this;
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra leaves its field null; the account header below then reads "null"
			// after the prefix.
			mAccount = intent.getStringExtra("mAccount");
			mCode = intent.getStringExtra("mCode");
			mUUID = intent.getStringExtra("mUUID");
		}
		
		TextView tvAccount = (TextView) findViewById(R.id.account);
		tvAccount.setText("短信验证码已发送至" + mAccount);

		ImageButton ibtnBack = (ImageButton) findViewById(R.id.btn_left);
		ibtnBack.setVisibility(View.VISIBLE);
		ibtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText("设置密码");
		mBtnGetCheckCode = (RegetCodeButton) findViewById(R.id.code_get);
		mBtnGetCheckCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A resend reuses the code and UUID from the previous screen, not what the user
				// typed into mEtCode.
				getVerifyTask(mAccount, mUUID, mCode);
			}
		});

		mEtCode = (EditText) findViewById(R.id.code);
		DelImgView codeDelImgView = (DelImgView) findViewById(R.id.code_delete);
		codeDelImgView.setOperEditText(mEtCode);
		
		mEtPassword = (EditText) findViewById(R.id.password);
		DelImgView passwordDelImgView = (DelImgView) findViewById(R.id.password_delete);
		passwordDelImgView.setOperEditText(mEtPassword);
		CheckBox checkBoxPassowrd = (CheckBox) findViewById(R.id.password_show);
		checkBoxPassowrd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean ischeck) {
				// Checked shows the password as plain text and unchecked masks it; afterwards the
				// cursor is put back at the end of the text.
				if (ischeck) {
					mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				mEtPassword.setSelection(mEtPassword.getText().length());
			}
		});

		mEtPasswordAgain = (EditText) findViewById(R.id.password_again);
		DelImgView passwordAgainDelImgView = (DelImgView) findViewById(R.id.password_again_delete);
		passwordAgainDelImgView.setOperEditText(mEtPasswordAgain);
		CheckBox checkBoxAgainPassowrd = (CheckBox) findViewById(R.id.password_again_show);
		checkBoxAgainPassowrd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean ischeck) {
				if (ischeck) {
					mEtPasswordAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					mEtPasswordAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				mEtPasswordAgain.setSelection(mEtPasswordAgain.getText().length());
			}
		});
		
		// Each call passes the watched field first and the other two after it, so an edit to any
		// field checks all three.
		showDelOrBtn(codeDelImgView, mEtCode, mEtPassword, mEtPasswordAgain);
		showDelOrBtn(passwordDelImgView, mEtPassword, mEtCode, mEtPasswordAgain);
		showDelOrBtn(passwordAgainDelImgView, mEtPasswordAgain, mEtPassword, mEtCode);
		mBtnOK = (Button) findViewById(R.id.btn_ok);
		// Disabled at start; only the text watchers set up in showDelOrBtn enable it.
		mBtnOK.setBackgroundResource(R.drawable.btn_disabled);
		mBtnOK.setEnabled(false);
		mBtnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StaticUtils.setElementNo("002002003");
				// Focus is cleared from all fields first, and their focus listeners then hide the
				// delete icons.
				mEtPassword.clearFocus();
				mEtPasswordAgain.clearFocus();
				mEtCode.clearFocus();
				mPassword = mEtPassword.getText().toString().trim();
				String passwordAgain = mEtPasswordAgain.getText().toString()
						.trim();
				String code = mEtCode.getText().toString().trim();
				// 密码：6-20位 字母+数字 或 符号
				String passwordString = "[<>；‘’\\ ]";
				Pattern passwordPattern = Pattern.compile(passwordString);
				Matcher passwordMatcher = passwordPattern.matcher(mPassword);
				// Length is measured after trimming, so "abc12 " counts as 5 and is rejected.
				// find() rejects a forbidden character anywhere, so "ab 1234" fails on its space
				// despite having 7 characters. StringUtil.checkInput applies its own rule as well.
				if (mPassword.length() < 6 || mPassword.length() > 20
						|| passwordMatcher.find()
						|| !StringUtil.checkInput(mPassword)) {
					displayToast("密码为6至20个字符，请使用字母加数字或符号的组合");
					return;
				}

				// Both values are trimmed before comparing, so trailing spaces on only one side
				// still match.
				if (!mPassword.equals(passwordAgain)) {
					displayToast("输入的密码不一致，请重新输入");
					return;
				}
				// Without a connection no task is started, and only a toast is shown.
				if(UIHelper.isNetworkConnected(mContext)){
					phoneRegisterTask(mAccount, mPassword, code);
				}else{
					displayToast(R.string.network_withoutnet);
				}
				
			}
		});
		mHandler.sendEmptyMessage(1280);
	}
	
	// 注册请求json格式
	class RequestParams {
		private String phone;
		private String authCode;
		private String password;

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getAuthCode() {
			return authCode;
		}

		public void setAuthCode(String authCode) {
			this.authCode = authCode;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}
	}

	/**
	 * Passed as the key to SNEncryptionUtil.encryptRSA when the password is encrypted before
	 * sending.
	 */
	public static String key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDZnlkciI+qxNATzQOOcU8rxtfJxlbjRKEhoz1WhuAFuCe6ZHEh85UjGiG0FN0oBCKoC4aprTlzNDEr/cU2bzTJELhs9xoU80Um364GY0zbMr1qnnSouyv0Wb/sgrB/cTDmw8HNiX77mCmX+R4Un/6Xj3BBpm52CHn3RXI9HeE/xwIDAQAB";

	/**
	 * 注册task
	 *
	 * @param account 账户
	 * @param password 密码
	 * @param code 验证码
	 */
	private void phoneRegisterTask(String account, String password, String code) {

		displayProgressDialog("注册中...");
		// An exception while building or starting the task is only printed.
		try {
			RequestParams bean = new RequestParams();
			bean.setPhone(account);
			bean.setAuthCode(code);

			bean.setPassword(SNEncryptionUtil.encryptRSA(password, key));
			Gson gson = new Gson();
			String body = gson.toJson(bean);
			RegisterTask task = new RegisterTask();
			Map<String, String> headMap = new HashMap<String, String>();
			headMap.put("Content-Type", "application/json; charset=utf-8");
			task.setHeadMap(headMap);
			// The callback handles the result only when the task id is 0.
			task.setId(0);
			task.setHeadersTypeAndParamBody(4, body);
			task.setOnResultListener(new SuningNetTask.OnResultListener() {

				@Override
				public <T> void onResult(SuningNetTask<T> task,
										 SuningNetResult result) {
					if (task.getId() == 0) {
						if (result.isSuccess()) {
							Message msg;
							hideProgressDialog();

							// The result data is turned into text and parsed into a map. A parse
							// failure leaves infoMap null and code stays "", which falls through
							// to the generic failure message.
							String resultInfo = String.valueOf(result.getData());
							Map<String, DefaultJSONParser.JSONDataHolder> infoMap = null;
							try {
								infoMap = JsonUtil.buildJSONMap(resultInfo);
							} catch (Exception e) {
								e.printStackTrace();
							}
							String code = "";
							if (infoMap != null && infoMap.containsKey("code")) {
								DefaultJSONParser.JSONDataHolder holder = infoMap.get("code");
								if (holder != null) {
									code = holder.getString();
								}
							}

							// Only code "0" counts as success; any other value, including a
							// missing one, becomes a 1285 toast.
							if ("0".equals(code)) {
								msg = mHandler.obtainMessage();
								msg.what = 1284;
								mHandler.sendMessage(msg);

							} else {
								msg = mHandler.obtainMessage();
								msg.what = 1285;
								if ("1101".equals(code)) {// 短信验证码错误
									msg.obj = "短信验证码错误，请重新输入";

								} else if ("E4002027".equals(code)// 手机号格式有误
										|| "E4700A09".equals(code)) {
									msg.obj = "手机号格式有误，请重新输入";

								} else if ("cmf_online".equals(code)// 账号已存在（手机号）
										|| "E4700B07".equals(code)
										|| "E4700A12".equals(code)
										|| "E4002041".equals(code)) {
									msg.obj = "账号已存在，注册失败";

								} else {
									msg.obj = "注册失败，请稍后重试";
								}
								mHandler.sendMessage(msg);
							}
						} else {
							// A failed request gets the same generic message as an unknown server
							// code.
							hideProgressDialog();
							Message msg = mHandler.obtainMessage();
							msg.what = 1285;
							msg.obj = "注册失败，请稍后重试";
							mHandler.sendMessage(msg);
						}
					}
				}
			});
			task.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 验证验证码Task */
	private void getVerifyTask(String mPhoneNumber, String uuid, String code) {
		// Sends the phone number, UUID and code from the previous screen; the resend button is its
		// only caller.
		VerifyTask task = new VerifyTask(mPhoneNumber, uuid, code);
		task.setId(0);
		task.setHeadersTypeAndParamBody(3, "");
		task.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				if (task.getId() == 0) {
					if (result.isSuccess()) {
						String resultInfo = String.valueOf(result.getData());
						Map<String, DefaultJSONParser.JSONDataHolder> infoMap = null;
						try {
							infoMap = JsonUtil.buildJSONMap(resultInfo);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Parsed the same way as the registration result: a missing or unparsable
						// code becomes "" and is reported as 1281 with the default message.
						String code = "";
						if (infoMap != null && infoMap.containsKey("code")) {
							DefaultJSONParser.JSONDataHolder holder = infoMap.get("code");
							if (holder != null) {
								code = holder.getString();
							}
						}
						if ("0".equals(code)) {
							// Success re-posts 1280, so the toast and the countdown run again,
							// just as when the screen opened.
							mHandler.sendEmptyMessage(1280);
						} else {
							Message msg;
							msg = mHandler.obtainMessage();
							msg.what = 1281;

							// Only E1001 and E1003 get their own text; E1002, E1004, E1007 and
							// every other code share the default message.
							if ("E1001".equals(code)) {
								msg.obj = "验证超时，请返回后重试";

							} else if ("E1002".equals(code)) {
								msg.obj = "验证异常，请稍后重试";

							} else if ("E1003".equals(code)) {
								msg.obj = "短信验证过于频繁，请稍后重试";

							} else if ("E1004".equals(code)) {
								msg.obj = "验证异常，请稍后重试";

							} else if ("E1007".equals(code)) {
								msg.obj = "验证异常，请稍后重试";

							} else {
								msg.obj = "验证异常，请稍后重试";
							}
							mHandler.sendMessage(msg);
						}
					} else {
						Message msg;
						msg = mHandler.obtainMessage();
						msg.what = 1281;
						msg.obj = "验证异常，请稍后重试";
						mHandler.sendMessage(msg);
					}
				}
			}
		});
		task.execute();
	}
	
	/**
	 * Ties one field to its delete icon and to the OK button; editText2 and editText3 are only
	 * read, so the button's state depends on all three fields.
	 */
	private void showDelOrBtn(final DelImgView delImgView, final EditText editText1, final EditText editText2, final EditText editText3) {
		editText1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The icon shows only while the field is focused and non-empty, and losing focus
				// always hides it.
				boolean isFoucs = hasFocus && !TextUtils.isEmpty(editText1.getText().toString());
				if (isFoucs) {
					delImgView.setVisibility(View.VISIBLE);
				} else {
					delImgView.setVisibility(View.GONE);
				}
			}
		});

		editText1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// While typing, the icon follows emptiness alone and does not check focus.
				if (!TextUtils.isEmpty(s)) {
					delImgView.setVisibility(View.VISIBLE);
				} else {
					delImgView.setVisibility(View.GONE);
				}
				// s and editText1 hold the same text, so the button is enabled exactly when all
				// three fields are non-empty. Whitespace counts as content here, because trimming
				// happens only at submit.
				if (TextUtils.isEmpty(s) || TextUtils.isEmpty(editText1.getText().toString()) || TextUtils.isEmpty(editText2.getText().toString()) || TextUtils.isEmpty(editText3.getText().toString())) {
					mBtnOK.setBackgroundResource(R.drawable.btn_disabled);
					mBtnOK.setEnabled(false);
				} else {
					mBtnOK.setBackgroundResource(R.drawable.login_btn_selector_old);
					mBtnOK.setEnabled(true);
				}
				
			}
		});
	}
}
