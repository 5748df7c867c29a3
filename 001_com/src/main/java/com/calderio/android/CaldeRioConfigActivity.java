/*
 * Activity where the user enters the Wi-Fi password, and which sends the current network's SSID
 * and password to a device being set up. Wi-Fi state comes from a broadcast receiver, a lazily
 * built Wi-Fi manager, and a timer that checks every three minutes; all three can raise one shared
 * no-network dialog, guarded by a static flag. The send button starts or stops an SDK
 * configuration run. Two other transmitter paths report success, error or timeout through the
 * handler, which shows a dialog and then stops transmitting. After a send, checkDevice polls the
 * server until a new device appears, then downloads the device list.
 */
package com.calderio.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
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

import com.calderio.android.utils.CaldeRioDialogManager;
import com.calderio.android.utils.CaldeRioUtils;
import com.mivaro.smarthome.manager.wifi.CaldeRioWifiManager;
import com.honyar.control.common.config.HyConfig;
import com.honyar.control.common.dao.HomeTable;
import com.honyar.control.common.log.MLog;
import com.honyar.control.common.util.HyUtil;
import com.honyar.control.connect.ControlManager;
import com.honyar.control.connect.IRequest;
import com.honyar.control.frame.ITitleClick;
import com.honyar.control.frame.TitleView;
import com.honyar.control.module.home.HomeActivity;
import com.honyar.control.module.setting.DeviceSynModel;
import com.mivaro.scancode.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * CaldeRioConfigActivity class used for configure the module
 *
 */
@SuppressLint("DefaultLocale")
public class CaldeRioConfigActivity extends Activity implements View.OnClickListener, FirstTimeConfigListener,
		CompoundButton.OnCheckedChangeListener, TextWatcher {

	/**
	 * Static, so every instance of this activity sees it; while true, the receiver, the timer and
	 * onResume do not raise the no-network dialog again, and it goes back to false when the
	 * dialog's OK button is pressed.
	 */
	public static boolean sIsNetworkAlertVisible = false;

	private static final int NO_NETWORK_DIALOG_ID = 2;
	public CaldeRioSDK sdk;
	private CaldeRioWifiManager mWifiManager = null;
	private Button mSendDataPackets_2 = null;
	private EditText mSSIDInputField = null;
	private EditText mPasswordInputField = null;
	private CheckBox mShowPass;
	private CaldeRioDialogManager mDialogManager = null;
	private Timer timer = new Timer();
	public boolean isNetworkConnecting = false;
	private boolean flag = true;
	private boolean isrunning = false;
	/**
	 * Number of delayed re-queries checkDevice has made so far; it caps polling at 35.
	 */
	private int check_count = 0;
	/**
	 * Set when checkDevice finds a new device; onDestroy reads it to decide whether to open the
	 * home screen.
	 */
	private boolean set_succeed = false;
	private FirstTimeConfig firstConfig = null;
	private FirstTimeConfig2 firstConfig2 = null;
	private ProgressDialog progressDialog;
	/**
	 * True while the first transmitter is sending; sendPacketData and stopPacketData use it to
	 * toggle between starting and stopping.
	 */
	public boolean isCalled = false;
	public boolean isCalled2 = false;
	private boolean isKeyChecked = false;
	public int textCount = 0;
	private ConfigRemidView mRemidView;//配置断提醒类

	/**
	 * The handler is created on the thread that builds the activity, so results posted from the
	 * transmitter listener reach the UI here; codes 6, 7 and 8 match the ones sent by
	 * onFirstTimeConfigEvent.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 6:
				/*
				 * Device connected to home network successfully. Stop
				 * transmitting the WLAN credentials and CaldeRio configuration
				 * token.
				 */
				showConnectionSuccess(6);
				break;

			case 7:
				/*
				 * Error state, to show the reason of failure. Stop transmitting
				 * the WLAN credentials and CaldeRio configuration token.
				 */
				showFailureAlert(7);
				break;

			case 8:
				/*
				 * Timeout occurred, to show timeout message. Stop transmitting
				 * the WLAN credentials and CaldeRio configuration token.
				 */
				showConnectionTimedOut(8);
				break;

			default:
				break;
			}
			// Runs for every message, including unknown codes, so transmission stops once any
			// result arrives; stopPacketData does nothing when it is already stopped.
			stopPacketData();
		}
	};
	private AlertDialog alert = null;

	/*
	 * A BroadcastReceiver registered to receive the broadcast from Wi-Fi to get
	 * the Wi-Fi SSID
	 */
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (action.equals("android.net.wifi.supplicant.CONNECTION_CHANGE")) {
				boolean state = intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false);

				/*
				 * Wi-Fi network is disconnected
				 */
				if (state == false) {
					// The connection result is not used here; the call only matters for what it
					// does inside the Wi-Fi manager.
					if (sIsNetworkAlertVisible == false)
						getWiFiManagerInstance().isWifiConnected();

					// Clearing the SSID means a later send cannot use the network that was just
					// lost.
					mSSIDInputField.setText("");
				}
			}

			if (action.equals("android.net.wifi.STATE_CHANGE")) {

				NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				info.getType();

				// Only a fully connected state fills in the SSID; the field is then locked so the
				// user cannot enter a network the phone is not on.
				if (info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
					isNetworkConnecting = true;
					WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					mSSIDInputField.setText(CaldeRioWifiManager.removeSSIDQuotes(wifiInfo.getSSID()));
					mSSIDInputField.setEnabled(false);
					mSSIDInputField.setFocusable(false);
					mSSIDInputField.setFocusableInTouchMode(false);

					/*
					 * Getting the gateway IP address
					 */
					DhcpInfo dhpcInfo = wifiManager.getDhcpInfo();
					// The gateway is a little-endian int, so the low byte comes first: 0x0101A8C0
					// formats as 192.168.1.1.
					int ipAddress = dhpcInfo.gateway;
					@SuppressWarnings("unused")
					String s_gateway = String.format("%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff),
							(ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff)).toString();

				}

			}
		}
	};

	/**
	 * Polls the server for a newly added device in the current home and, once one is found, stops
	 * transmitter 2 and reloads the home's devices.
	 */
	private void checkDevice() {
		HomeTable hTable = new HomeTable(getApplication());
		long homeId = hTable.getHomeId();

		ControlManager.checkDevice(new IRequest<String>() {

			@Override
			public void onRespons(String result) {

				// An empty response counts as a failure: polling ends, the progress dialog closes
				// and the failure warning is shown.
				if (TextUtils.isEmpty(result)) {
					set_succeed = false;
					progressDialog.cancel();
					HyUtil.showFailWaring(CaldeRioConfigActivity.this.getApplication());
					if (firstConfig2 != null) {
						stopPacketData2();
					}
					return;
				}

				// A result that is not a number throws NumberFormatException here; zero or less
				// means no new device yet.
				int i = Integer.valueOf(result);
				if (i <= 0) { // 即未查找到新增设备
					// check_count goes up before each re-query, so polling gives up when a call
					// sees 35. That is at most 36 queries with 35 gaps of 5 s, about 175 s.
					if (check_count < 35) {// 每5秒查询一次，最多35次
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								check_count++;
								checkDevice();
							}
						}, 5000);
					} else { // 查询设备次数超过35次
						set_succeed = false;
						progressDialog.cancel();
						HyUtil.showFailWaring(CaldeRioConfigActivity.this.getApplication());
						if (firstConfig2 != null) {
							stopPacketData2();
						}
					}
				} else { // 查找到了新增加设备
					// Recorded before the download finishes, so onDestroy can already open the
					// home screen.
					set_succeed = true;
					if (firstConfig2 != null) {
						stopPacketData2();
					}

					HomeTable hTable = new HomeTable(getApplication());
					DeviceSynModel dSynModel = new DeviceSynModel();
					dSynModel.downloadDevice(hTable.getHomeId(), new IRequest<String>() {
						
						@Override
						public void onRespons(String result) {
							progressDialog.cancel();
							// The same parsed count is stored as both the current and the old
							// device count.
							HyConfig.getInstance(getApplicationContext()).setDeviceCount(Integer.parseInt(result));
							HyConfig.getInstance(getApplicationContext()).setOldDeviceCount(Integer.parseInt(result));
						}
					});
					
					// The reminder is shown right away, without waiting for the device download
					// callback.
					mRemidView.showRemind();
	

				}

			}
		}, homeId);
	}

	/**
	 * Returns false and shows the no-network dialog when Wi-Fi is not connected; the flag is set
	 * first so the other checks do not stack a second dialog.
	 */
	private boolean checkNetwork(String button) {
		/*
		 * Check if the device has a valid Wi-Fi connection
		 */
		if (!getWiFiManagerInstance().isWifiConnected()) {
			sIsNetworkAlertVisible = true;
			mDialogManager = new CaldeRioDialogManager(CaldeRioConfigActivity.this);
			showDialog(NO_NETWORK_DIALOG_ID);
			return false;
		}
		return true;
	}

	/*
	 * Creates a FirstTimeConfig instance by injecting the listener for
	 * monitoring the progress of the FirstTimeConfig task.
	 */
	private FirstTimeConfig getFirstTimeConfigInstance(FirstTimeConfigListener listener) throws Exception {
		String ssid = mSSIDInputField.getText().toString().trim();
		String password = mPasswordInputField.getText().toString().trim();
		HomeTable table = new HomeTable(getApplication());
		long homeId = table.getHomeId();
		String username = "H" + String.format("%06d", homeId) + HyUtil.getUserId().substring(7);
		String format = "<Username>" + username + "</Username><IP>" + "203.0.113.10"
				+ "</IP><Port>9090</Port>";
		MLog.i("TAG", format);
		FirstTimeConfig ftc = new FirstTimeConfig(listener, password, null, getWiFiManagerInstance()
				.getGatewayIpAddress(), ssid, format);
		return ftc;
	}

	/**
	 * Builds the same payload as getFirstTimeConfigInstance but returns the second transmitter
	 * type.
	 */
	private FirstTimeConfig2 getFirstTimeConfigInstance2(FirstTimeConfigListener listener) throws Exception {

		String ssid = mSSIDInputField.getText().toString().trim();
		String password = mPasswordInputField.getText().toString().trim();
		HomeTable table = new HomeTable(getApplication());
		long homeId = table.getHomeId();
		String username = "H" + String.format("%06d", homeId) + HyUtil.getUserId().substring(7);

		String format = "<Username>" + username + "</Username><IP>" + "203.0.113.10"
				+ "</IP><Port>9090</Port>";
		MLog.i("TAG", format);
		FirstTimeConfig2 ftc = new FirstTimeConfig2(listener, password, null, getWiFiManagerInstance()
				.getGatewayIpAddress(), ssid, format);
		return ftc;

	}

	/**
	 * Pre-fills and locks the SSID field only when the Wi-Fi manager reports a non-empty current
	 * SSID; otherwise the field stays editable.
	 */
	private void initData() {

		if ((getWiFiManagerInstance().getCurrentSSID() != null)
				&& (getWiFiManagerInstance().getCurrentSSID().length() > 0)) {
			mSSIDInputField.setText(getWiFiManagerInstance().getCurrentSSID());
			mSSIDInputField.setEnabled(false);
			mSSIDInputField.setFocusable(false);
			mSSIDInputField.setFocusableInTouchMode(false);
		}
	}

	private void initViews() {

		mSendDataPackets_2 = (Button) findViewById(R.color.color_CDCDCD);
		mSSIDInputField = (EditText) findViewById(R.color.color_CC524B43);
		mPasswordInputField = (EditText) findViewById(R.color.color_CCCCCC);
		mShowPass = (CheckBox) findViewById(R.color.color_CCD8D8D8);
		// Checked shows the password as plain text; unchecked masks it again.
		mShowPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mPasswordInputField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					mPasswordInputField.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		if (CaldeRioUtils.isScreenXLarge(getApplicationContext()) == false) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// setContentView must come before initViews, because findViewById returns views only from
		// the inflated layout.
		super.onCreate(savedInstanceState);

		/*
		 * Lock the screen orientation mode to Portrait mode
		 */
		CaldeRioUtils.setProtraitOrientationEnabled(CaldeRioConfigActivity.this);

		/*
		 * Set the screen content from a layout resource. The resource will be
		 * inflated, adding all top-level views to the screen.
		 */
		setContentView(R.layout.calderio_config);

		/*
		 * Check for Wi-Fi connectivity
		 */
		if ((isNetworkConnecting == false) && (sIsNetworkAlertVisible == false)) {
			// The check is skipped when the receiver has already seen a connection or the dialog
			// is already up.
			checkNetwork("ONCREATE");
		}

		initViews();
		setViewClickListeners();
		initData();
		// Starts the repeating Wi-Fi check; onDestroy cancels the timer.
		timerDelayForAPUpdate();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
		intentFilter.addAction("android.net.wifi.STATE_CHANGE");
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(broadcastReceiver, intentFilter);

		// 初始化界面
		TitleView titleView = (TitleView) this.findViewById(com.mivaro.hps.R.color.abc_primary_text_material_dark);
		titleView.setRightText("帮助");
		titleView.setTitle("设置设备");
		titleView.setOnClickListener(new ITitleClick() {

			@Override
			public void onTitleClick(View title, int pos) {
				// pos 1 is the left title action and closes the screen; pos 2 is the "help" text
				// and asks for confirmation before resetting devices on the local network, and the
				// negative button does nothing.
				if (pos == 1) {
					finish();
				} else if (pos == 2) {
					/*
					 * 打开配置模式--将之前的配置全部删除
					 */
					HyUtil.showAlertDialog(CaldeRioConfigActivity.this, "打开配置模式将删除之前对设备的配置,是否强制打开局域网内所有设备的配置模式？", true,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									ControlManager.resetDevice(CaldeRioConfigActivity.this);
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							});

				}
			}
		});
		mRemidView = new ConfigRemidView(this);
		mRemidView.showGuide();
	}

	@Override
	public Dialog onCreateDialog(int id) {
		try {
			// Dismisses any earlier alert first, so only one no-network alert is on screen at a
			// time.
			if (alert != null && alert.isShowing()) {
				alert.dismiss();
			}
		} catch (Exception e) {
		}

		if (id == NO_NETWORK_DIALOG_ID) {
			sIsNetworkAlertVisible = true;
			AlertDialog.Builder builder = new AlertDialog.Builder(CaldeRioConfigActivity.this);
			// setCancelable(false) is called later in the chain and overrides the earlier true, so
			// OK is the only way to close the dialog and reset the flag.
			builder.setCancelable(true)
					.setTitle(getResources().getString(com.mivaro.hps.R.dimen.abc_action_bar_content_inset_with_nav))
					.setMessage(
							getResources().getString(com.mivaro.hps.R.dimen.abc_action_bar_default_height_material))
					.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							sIsNetworkAlertVisible = false;
						}
					});
			alert = builder.create();
			alert.show();

		}
		return super.onCreateDialog(id);
	}

	@Override
	public void onDestroy() {
		try {
			// Only when launched with INCOMING_TAG "newgroup" and a device was found does closing
			// this screen open the home screen.
			if ("newgroup".equals(getIntent().getStringExtra("INCOMING_TAG"))) {

				if (set_succeed) {
					startActivity(new Intent(getApplication(), HomeActivity.class));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

		// Stops the periodic Wi-Fi check so its task no longer posts to a destroyed activity.
		timer.cancel();
		if (progressDialog != null) {
			progressDialog.cancel();
		}

		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onFirstTimeConfigEvent(FtcEvent event, Exception ex) {
		try {
			ex.printStackTrace();
		} catch (Exception e) {
		}

		switch (event) {
		case FTC_SUCCESS:
			handler.sendEmptyMessage(6);
			break;

		case FTC_ERROR:
			handler.sendEmptyMessage(7);
			break;

		case FTC_TIMEOUT:
			handler.sendEmptyMessage(8);
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		/*
		 * Show the no-network dialog if Wi-Fi is not connected
		 */

		if (sIsNetworkAlertVisible == false) {
			if (!isNetworkConnecting) {
				if (!getWiFiManagerInstance().isWifiConnected()) {
					showDialog(NO_NETWORK_DIALOG_ID);
				}
			}
			sIsNetworkAlertVisible = false;
		}
	}

	@Override
	public void onStop() {
		// Both stop methods do nothing when their transmitter is not running, so calling both here
		// is harmless.
		super.onStop();
		stopPacketData();
		stopPacketData2();
	}

	/**
	 * The first check runs after 1 s and then every 180 000 ms (three minutes). runOnUiThread is
	 * needed because TimerTask runs on the timer's own thread, while showDialog must run on the UI
	 * thread.
	 */
	public void timerDelayForAPUpdate() {

		TimerTask task = new TimerTask() {
			@Override
			public void run() {

				runOnUiThread(new Runnable() {
					public void run() {
						/*
						 *  check for Wi-Fi connectivity
						 */
						if (sIsNetworkAlertVisible == false) {
							if (!getWiFiManagerInstance().isWifiConnected()) {
								showDialog(NO_NETWORK_DIALOG_ID);
							}
						}
					}
				});
			}
		};
		timer.scheduleAtFixedRate(task, 1000, 180 * 1000);
	}

	/**
	 * Created on first use and reused after that.
	 */
	public CaldeRioWifiManager getWiFiManagerInstance() {
		if (mWifiManager == null) {
			mWifiManager = new CaldeRioWifiManager(this);
		}
		return mWifiManager;
	}

	/*
	 * Send the WLAN credentials and the CaldeRio configuration token to
	 * device.
	 */
	private void sendPacketData() throws Exception {

		// Acts as a toggle: the first call builds a transmitter and starts it, and a second call
		// stops it. The flag is set before the build, so it stays true even if the build throws.
		if (isCalled == false) {
			isCalled = true;
			try {
				firstConfig = getFirstTimeConfigInstance(CaldeRioConfigActivity.this);
			} catch (Exception e) {

			}
			firstConfig.transmitSettings();
		} else {
			if (firstConfig != null) {

				stopPacketData();
			}
		}
	}

	/*
	 * Send the WLAN credentials and the CaldeRio configuration token to device
	 */
	@SuppressWarnings("deprecation")
	private void sendPacketData2() throws Exception {
		// Same toggle as sendPacketData for the second transmitter; it also changes the button
		// text when sending starts.
		if (isCalled2 == false) {

			isCalled2 = true;
			mSendDataPackets_2.setText(getResources().getString(
					com.mivaro.hps.R.dimen.abc_action_bar_stacked_max_height));

			try {
				firstConfig2 = getFirstTimeConfigInstance2(CaldeRioConfigActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			firstConfig2.transmitSettings();
		} else {
			if (firstConfig2 != null) {
				stopPacketData2();
			}
		}
	}

	private void setViewClickListeners() {
		mSendDataPackets_2.setOnClickListener(this);
	}

	/*
	 * Shows the alert message based on the alert message ID
	 */
	private void showConnectionSuccess(int alertMessageId) {

		// Created on first use; showConnectionTimedOut and showFailureAlert do the same, so all
		// three share one manager, which the handler's code picks the message for.
		if (mDialogManager == null) {
			mDialogManager = new CaldeRioDialogManager(CaldeRioConfigActivity.this);
		}
		mDialogManager.showCustomAlertDialog(alertMessageId);
	}

	private void showConnectionTimedOut(int alertMessageId) {

		if (mDialogManager == null) {
			mDialogManager = new CaldeRioDialogManager(CaldeRioConfigActivity.this);
		}
		mDialogManager.showCustomAlertDialog(alertMessageId);
	}

	private void showFailureAlert(int alertMessageId) {

		if (mDialogManager == null) {
			mDialogManager = new CaldeRioDialogManager(CaldeRioConfigActivity.this);
		}
		mDialogManager.showCustomAlertDialog(alertMessageId);
	}

	private void stopPacketData() {

		if (isCalled == true) {
			try {
				// The flag is cleared before stopping, so it stays false even if stopTransmitting
				// throws.
				isCalled = false;
				firstConfig.stopTransmitting();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void stopPacketData2() {
		if (isCalled2 == true) {

			try {
				isCalled2 = false;
				firstConfig2.stopTransmitting();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only records the state; the show-password box uses its own listener set in initViews.
		isKeyChecked = isChecked;

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.color.color_CDCDCD) {

			// The button toggles: pressed while a run is active, it stops the SDK instead of
			// starting a new one.
			if (isrunning) {

				sdk.stopConfigure();

				isrunning = false;
			} else {

				// An empty or whitespace-only password stops the send before any network check,
				// with an error shown on the field.
				if (TextUtils.isEmpty(mPasswordInputField.getText().toString().trim())) {
					HyUtil.setError(mPasswordInputField, "填写好密码，确保密码正确");
					return;
				}
				if (checkNetwork("bUTTON")) {

					if (progressDialog != null) {
						progressDialog.cancel();
					}

					// Set before the SDK call; each exit path (the exception callback, the success
					// callback and the catch block) sets it back to false.
					isrunning = true;
					try {
						sdk = new CaldeRioSDK();
						sdk.setTimeOut(10000);
						String ssid = mSSIDInputField.getText().toString().trim();
						String ssidPassword = mPasswordInputField.getText().toString().trim();

						sdk.sendPacketData(ssid, ssidPassword, "", CaldeRioConfigActivity.this,
								new OnDeviceConfigure<Object>() {

									@Override
									public void onException(Exception e) {

										MLog.d("设备设置", "设备设置失败");
										// SDK callbacks may come on another thread, so the UI
										// state and the warning are changed through runOnUiThread.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												isrunning = false;
												HyUtil.showFailWaring(CaldeRioConfigActivity.this.getApplication());
											}
										});
									}

									@Override
									public void onSuccess(String data) {

										MLog.d("设备设置", "设备设置成功");
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												isrunning = false;
											}
										});

									}
								});

					} catch (Exception e) {
						isrunning = false;
						e.printStackTrace();
					}
				}
			}
		}
	}
}
