/*
 * Screen that reads a router's Wi-Fi name and settings and sends a new name and password to the
 * device. onCreate reads the intent extras, builds the input fields with their filters, registers
 * the push receiver and then sends the C6 query. Replies arrive as broadcasts. A C6 reply fills
 * mWifiInfoBean and the name field, and an F22 reply posts a success or failure message to
 * mResultHandler. The confirm button validates the input and sends F22 using the channel and
 * bandwidth from the bean, then schedules a five-second failure message that an F22 reply cancels.
 * A separate connectivity receiver shows a blocking dialog while no network is connected.
 */
package com.mivaro.router.blink.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.router.blink.bean.WifiInfoBean;
import com.mivaro.router.blink.bean.WifipwdBean;
import com.mivaro.router.blink.util.CommandUtils;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.utils.GzipUtil;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ViewUtils;
import com.mivaro.smarthome.view.DelImgView;
import com.mivaro.smarthome.view.dialog.FailDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>@描述: 管理-WIFI密码设置 </p>
 */
public class WifiInfoActivity extends SmartHomeBaseActivity implements View.OnClickListener {
	private static final String TAG = "WifiInfoActivity";
	private RelativeLayout mTitleLayout;
	private EditText mWifiNameEt;
	private EditText mWifipasswordEt;
	private TextView mConfirmBtn;//保存
	private DelImgView mWifiNameDel;
	private DelImgView mWifiPasswordDel;
	private boolean mFromExamine = false;//是否从体检报告页面跳转过来
	private CheckBox mPasswordCheckBox;
	/**
	 * Replaced only by a non-null C6 reply; until then its channel and bw are empty, so onClick
	 * falls back to its defaults.
	 */
	private WifiInfoBean mWifiInfoBean = new WifiInfoBean();//WIFI基础信息bean
	/**
	 * Shown in the name field until a C6 reply overwrites it with the device's SSID.
	 */
	private String mWifiSSID = "";//wifi名称
	private MQTTMsgReceiver mMQTTMsgReceiver;
	private static final int WIFI_PWD_MODIFY_SUCCESS = 4001;//WIFI密码修改成功
	private static final int WIFI_PWD_MODIFY_FAIL = 4002;//WIFI密码修改失败
	private NetChangeReceiver mNetChangeReceiver;
	private FailDialog noNetDialg;//无网络弹框
	/**
	 * 消息处理器
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * 处理结果处理器
	 */
	private Handler mResultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideProgressDialog();
			switch (msg.what) {
				case WIFI_PWD_MODIFY_SUCCESS:
					displayToast((String) msg.obj);
					if (mFromExamine) {
						setResult(RESULT_OK);
					}
					finish();
					break;
				case WIFI_PWD_MODIFY_FAIL:
					displayToast((String) msg.obj);
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blink_wifi_baseinfo);

		// initVariable must run before initView, because initView puts mWifiSSID into the name
		// field. startMqtt must run before the C6 query so the receiver is already registered when
		// the reply arrives.
		initVariable();
		initView();
		loadData();
		startMqtt();
		getWifiInfoCmd("C6");//获取WIFI基础信息
		registerNetReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both receivers registered in onCreate are unregistered here; each guard skips a receiver
		// that was never created.
		stopMqtt();
		unregisterNetReceiver();
	}

	private void registerNetReceiver() {
		mNetChangeReceiver = new NetChangeReceiver();
		registerReceiver(mNetChangeReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));

	}

	private void unregisterNetReceiver() {
		if (mNetChangeReceiver != null) {
			unregisterReceiver(mNetChangeReceiver);
		}
	}

	private class NetChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Online means either the mobile or the Wi-Fi network reports connected; if neither
			// does, the no-network dialog is shown.
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (gprs != null && gprs.isConnected() ||
					wifi != null && wifi.isConnected()) {
				hideNoNet();
			} else {
				showNoNet(WifiInfoActivity.this);
			}
		}
	}

	private void hideNoNet() {
		if (noNetDialg != null) {
			if (noNetDialg.isShowing()) {
				noNetDialg.dismiss();
			}
		}
	}

	/**
	 * The dialog is built on first use and reused afterwards. It cannot be dismissed by touching
	 * outside it, and both its OK button and the back key finish the activity. Nothing is shown
	 * once the activity is finishing.
	 */
	private void showNoNet(Context context) {
		if (this != null && !isFinishing()) {
			if (noNetDialg == null) {
				noNetDialg = new FailDialog(WifiInfoActivity.this, R.style.versionDialog, "网络连接已断开，请退出重试！");
				int width = ViewUtils.getWidthSize(context, 540);
				int heigth = ViewUtils.getHightSize(context, 240);
				noNetDialg.show();
				noNetDialg.setSize(width, heigth);
				noNetDialg.setOkText(getString(R.string.confirm));
				noNetDialg.setIsCanceledOnOutside(false);
				noNetDialg.mDialogOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						close();
					}
				});
				noNetDialg.setOnBackListener(new FailDialog.OnBackListener() {
					@Override
					public void onBack() {
						close();
					}
				});
			} else {
				if (!noNetDialg.isShowing()) {
					noNetDialg.show();
				}
			}
		}
	}

	private void close() {
		finish();
	}

	private void startMqtt() {
		mMQTTMsgReceiver = new MQTTMsgReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mivaro.smarthome.mqtt.push.receiver");
		// From API 33 a runtime receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED accepts only broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mMQTTMsgReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mMQTTMsgReceiver, filter);
		}
	}

	private void stopMqtt() {
		if (mMQTTMsgReceiver != null) {
			unregisterReceiver(mMQTTMsgReceiver);
		}
	}

	private class MQTTMsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The extra holds JSON whose "content" field is itself a JSON string with a "status"
			// object carrying C_NAME and C_DATA. If "status" is missing, statusObj is null, and
			// the resulting NullPointerException is caught and logged below.
			String msg = intent.getStringExtra("mqtt_push_msg");
			LogX.d(TAG, "MQTTMsgReceiver:msg=" + msg);
			try {
				JSONObject jsonObj = new JSONObject(msg);
				//解析content中的对象
				JSONObject contObj = new JSONObject(jsonObj.optString("content"));
				JSONObject statusObj = contObj.optJSONObject("status");
				String c_NAME = statusObj.optString("C_NAME");
				LogX.d(TAG, "MQTTMsgReceiver:C_NAME=" + c_NAME);
				String dev_no = statusObj.optString("DEV_NO");
				String c_data = statusObj.optString("C_DATA");
				// C_DATA is passed through GzipUtil.uncompress, and the result is parsed by Gson
				// as the bean for the command named in C_NAME.
				String c_dataNew = GzipUtil.uncompress(c_data);
				LogX.d(TAG, "MQTTMsgReceiver:cDataNew=" + c_dataNew);
				if ("C6".equals(c_NAME)) {
					Gson gson = new Gson();
					WifiInfoBean infoBean = gson.fromJson(c_dataNew, WifiInfoBean.class);
					if (infoBean != null) {
						mWifiInfoBean = infoBean;
						// Setting the text runs the name watcher, so a device SSID longer than the
						// weighted limit is truncated here too.
						mWifiNameEt.setText(mWifiInfoBean.getSsid());
					}
				} else if ("F22".equals(c_NAME)) {
					Gson gson = new Gson();
					WifipwdBean wifipwdBen = gson.fromJson(c_dataNew, WifipwdBean.class);
					if (wifipwdBen != null) {
						String error_s = wifipwdBen.getError();
						// An error of "0.0" means success and any other non-empty value means
						// failure. For example, "1.0" gives WIFI_PWD_MODIFY_FAIL. An empty error
						// leaves what at 0, so the handler only hides the progress dialog.
						Message m = new Message();
						if (!TextUtils.isEmpty(error_s)&&!"0.0".equals(error_s)) {
							m.obj = "wifi密码修改失败";
							m.what = WIFI_PWD_MODIFY_FAIL;
						}
						if (!TextUtils.isEmpty(error_s)&&"0.0".equals(error_s)) {
							m.obj = "wifi密码修改成功";
							m.what = WIFI_PWD_MODIFY_SUCCESS;
						}
						// Removing pending messages cancels the five-second failure message posted
						// by onClick, so a timeout can no longer report failure after this reply.
						mResultHandler.removeMessages(WIFI_PWD_MODIFY_FAIL);
						mResultHandler.removeMessages(WIFI_PWD_MODIFY_SUCCESS);
						mResultHandler.sendMessage(m);
					}
				}
			} catch (JSONException e) {
				LogX.e(TAG, "MQTTMsgReceiver:e=" + e);
			} catch (Exception e) {
				LogX.e(TAG, "MQTTMsgReceiver:e=" + e);
			}
		}

	}

	/**
	 * 初始化变量
	 */
	private void initVariable() {
		// Without extras the defaults stay: not from the examine page, and an empty SSID.
		if (getIntent().getExtras() != null) {
			mFromExamine = getIntent().getExtras().getBoolean("fromExamine", false);
			mWifiSSID = getIntent().getExtras().getString("ssid", "");
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mTitleLayout = (RelativeLayout) findViewById(R.id.serviceheader);
		mTitleLayout.setBackgroundResource(R.color.color_0068C9);

		mWifiNameEt = (EditText) findViewById(R.id.wifi_name_edt);
		mWifipasswordEt = (EditText) findViewById(R.id.wifi_password_edt);
		mWifiNameDel = (DelImgView) findViewById(R.id.wifi_name_img_delete);
		mWifiPasswordDel = (DelImgView) findViewById(R.id.wifi_password_img_delete);
		mWifiNameDel.setOperEditText(mWifiNameEt);
		mWifiPasswordDel.setOperEditText(mWifipasswordEt);
		mWifiNameEt.setText(mWifiSSID);
		mConfirmBtn = (TextView) findViewById(R.id.wifi_name_pwd_sure_btn);
		mPasswordCheckBox = (CheckBox) findViewById(R.id.wifi_password_show);
		mPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the password as plain text and unchecked masks it; afterwards the
				// cursor is placed at the end of the text.
				if (isChecked) {
					mWifipasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					mWifipasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				mWifipasswordEt.setSelection(mWifipasswordEt.getText().length());
			}
		});
		//监听密码输入框内容
		mWifipasswordEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				CharSequence pwdNow = "";
				//监听内容是否有特殊字符等等
				String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：” “’。，、？]";
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(s);
				if (m.find()) {
					// Drops the matched character. setText re-enters this
					// watcher with the shortened text.
					int pwdPos = m.start();
					pwdNow = TextUtils.concat(s.subSequence(0, pwdPos), s.subSequence(m.end(), s.length()));
					mWifipasswordEt.setText(pwdNow);
					mWifipasswordEt.setSelection(pwdPos);
					Toast.makeText(WifiInfoActivity.this, "不能包含特殊字符", Toast.LENGTH_SHORT).show();
				}
				// count > 0 only when characters were inserted, so pure deletions skip both the
				// ASCII filter and the length cap.
				if (count > 0) {
					// Keeps the text before the insertion plus only the ASCII chars inserted, and
					// keeps the text after the insertion. Example: typing "c中" at position 2 of
					// "ab" leaves "abc".
					StringBuffer buffer = new StringBuffer(s.subSequence(0, start));
					// Set when at least one non-ASCII character was dropped; only then is the
					// field rewritten and the toast shown.
					boolean isCountrySymbolLegal = false;
					for (int i = start; i < start + count; i++) {
						char tmp = s.charAt(i);
						if (tmp < 128) {
							buffer.append(tmp);
						} else {
							isCountrySymbolLegal = true;
						}
					}
					buffer.append(s.subSequence(start + count, s.length()));
					if (isCountrySymbolLegal) {
						mWifipasswordEt.setText(buffer);
						mWifipasswordEt.setSelection(mWifipasswordEt.getText().length());
						Toast.makeText(WifiInfoActivity.this, "不能包含中文字符", Toast.LENGTH_SHORT).show();
					}
					// Caps the password at 31 characters by keeping the first 31 characters of s.
					// For example, pasting 40 ASCII characters leaves 31.
					if (mWifipasswordEt.getText().toString().length() > 31) {
						pwdNow = s.subSequence(0, 31);
						mWifipasswordEt.setText(pwdNow);
						mWifipasswordEt.setSelection(mWifipasswordEt.getText().length());
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		//监听名称输入框内容
		mWifiNameEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				LogX.d(TAG, "名称输入框：s=" + s + ";start=" + start + ";before="
						+ before + ";count=" + count);
				CharSequence nameNow = "";
				String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：” “’。，、？]";
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(s);
				if (m.find()) {
					int namePos = m.start();
					nameNow = TextUtils.concat(s.subSequence(0, namePos), s.subSequence(m.end(), s.length()));
					mWifiNameEt.setText(nameNow);
					mWifiNameEt.setSelection(namePos);
					Toast.makeText(WifiInfoActivity.this, "不能包含特殊字符", Toast.LENGTH_SHORT).show();
				}
				// Limit check on the name: ASCII characters count as 1 and all others count as 3.
				// The scan stops at the first character that pushes the total past 31, and index
				// is the last character that still fits.
				if (count > 0) {
					//非ASCII字符按3字节计算，总长度不超过31
					int length = 0;
					boolean isOutOfLimit = false;
					int index = -1;
					for (int i = 0; i < s.length(); i++) {
						char tmp = s.charAt(i);
						if (tmp < 128) {
							length = length + 1;
						} else {
							length = length + 3;
						}
						if (length > 31) {
							isOutOfLimit = true;
							// Example: 29 ASCII characters plus one Chinese character reach 32 at
							// i = 29, so index is 28 and 29 characters are kept. Ten Chinese
							// characters total 30 and are kept; an eleventh reaches 33 and is cut.
							index = i - 1;
							break;
						}
					}
					if (isOutOfLimit) {
						mWifiNameEt.setText(s.subSequence(0, index + 1));
						mWifiNameEt.setSelection(mWifiNameEt.getText().length());
					}

				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mConfirmBtn.setOnClickListener(this);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		this.displayBackBtn(this);
		setSubPageTitle(getResources().getString(R.string.wifi_name_pwd));
	}

	@Override
	public void onClick(View v) {
		// Checks run in this order: name empty, password empty, password length outside 8 to 31,
		// then no network. The first failure shows a toast and returns before the progress dialog
		// is shown.
		if (v.getId() == R.id.wifi_name_pwd_sure_btn) {
			if (TextUtils.isEmpty(mWifiNameEt.getText())) {
				displayToast(getResources().getString(R.string.wifi_name_error_tips));
				return;
			} else if (TextUtils.isEmpty(mWifipasswordEt.getText())) {
				displayToast(getResources().getString(R.string.wifi_pwd_error_tips));
				return;
			}
			if (mWifipasswordEt.getText().length() < 8 || mWifipasswordEt.getText().toString().length() > 31) {
				displayToast("密码长度不能超过31位或者小于8位");
				return;
			}
			if (!HttpUtil.isNetworkConnected()) {
				displayToast(getResources().getString(R.string.wifi_network_fail_tips));
				return;
			}

			// The dialog stays up until mResultHandler handles a message, either an F22 reply or
			// the timeout below.
			this.displayProgressDialog("修改中...");
			if (mWifiInfoBean != null) {
				// A missing channel falls back to "2" and a missing bw falls back to "1", which
				// happens when no C6 reply has arrived. The hidden flag is always sent as "0".
				String channel = mWifiInfoBean.getChannel();
				if (TextUtils.isEmpty(channel)) {
					channel = "2";
				}
				String bw = mWifiInfoBean.getBw();
				if (TextUtils.isEmpty(bw)) {
					bw = "1";
				}
				setWifiInfoCmd("F22", mWifiNameEt.getText().toString(), mWifipasswordEt.getText().toString(), "0", channel, bw);
			}
			// This is the fallback if no F22 reply arrives within five seconds. A reply that does
			// arrive removes this message before posting its own.
			Message msg = new Message();
			msg.obj = "wifi密码修改失败";
			msg.what = WIFI_PWD_MODIFY_FAIL;
			mResultHandler.sendMessageDelayed(msg, 5 * 1000);//5秒内无结果按修改失败处理
		}
	}

	/**
	 * 获取wifi基础信息
	 *
	 * @param cName 命令名称
	 */
	private void getWifiInfoCmd(String cName) {
		// The query carries only C_NAME; its result is handled in MQTTMsgReceiver under "C6".
		Map<String, String> cmdMap = new HashMap<String, String>();
		cmdMap.put("C_NAME", cName);
		CommandUtils.sendCmd(WifiInfoActivity.this, mHandler, cmdMap);
	}

	/**
	 * 修改wifi基础信息
	 *
	 * @param cName    命令名称
	 * @param cSsid    wifi名称
	 * @param cPwd     密码
	 * @param cHidden  是否隐藏
	 * @param cChannel 频道
	 * @param cBw      频宽
	 */
	private void setWifiInfoCmd(String cName, String cSsid, String cPwd, String cHidden, String cChannel, String cBw) {
		// The map keys are the field names sent to the device; the F22 reply is matched in
		// MQTTMsgReceiver by its C_NAME.
		Map<String, String> cmdMap = new HashMap<String, String>();
		cmdMap.put("C_NAME", cName);
		cmdMap.put("C_SSID", cSsid);
		cmdMap.put("C_PASSWORD", cPwd);
		cmdMap.put("C_HIDDEN", cHidden);
		cmdMap.put("C_CHANNEL", cChannel);
		cmdMap.put("C_BW", cBw);
		CommandUtils.sendCmd(WifiInfoActivity.this, mHandler, cmdMap);
	}
}
