/*
 * Shows and edits a router's Wi-Fi timing: two times, a set of repeat days and a master switch. On
 * creation it registers a receiver for push broadcasts and one for connectivity changes, then
 * sends the F3902 command through CommandUtils. The push reply whose C_NAME is F3902 is
 * decompressed, parsed into a TimingBean and written into the time labels, the DaysOfWeek set and
 * the switch. Edits made through the time pickers, the tapped day popup and the switch update the
 * screen first, then call setWifiTimingCmd, which reads the whole state back out of the labels and
 * the day set and sends it as F3901. The two time labels are thus the shared state and must hold
 * "H:M" text before any send.
 */
package com.mivaro.router.blink.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.router.blink.bean.TimingBean;
import com.mivaro.router.blink.util.CommandUtils;
import com.mivaro.router.blink.widget.pop.TimingPopupWindowManager;
import com.mivaro.router.blink.widget.pop.TimingSettingPopWindow;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.ui.scene.CustomRepeatSetPopupWindow;
import com.mivaro.smarthome.utils.GzipUtil;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ViewUtils;
import com.mivaro.smarthome.view.dialog.FailDialog;
import com.mivaro.smarthome.view.wheel.DaysOfWeek;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiTimingActivity extends SmartHomeBaseActivity implements
		View.OnClickListener {
	private static final String TAG = "WifiTimingActivity";

	private LinearLayout mFirstTimeLayout, mSecondTimeLayout, mDayTimingLayout;

	private TextView mFirstTime, mSecondTime, mDayTimingTv;
	private TextView mFirstTimeTv, mSecondTimeTv, mDayTimingModel;
	private CheckBox mTimingSwitch;
	private RelativeLayout mTitleLayout;

	/**
	 * Holds the selected repeat days as day values 1 to 7; built once in initDaysOfWeek, refilled
	 * from each push reply, and read by getWeekStr when a command is built.
	 */
	private DaysOfWeek mDaysOfWeek;
	CustomRepeatSetPopupWindow customPopWindow;
	private String mRepeatStr = "1111111";
	/**
	 * Written by setItemSelection and reset to 0 when a popup commits with no day chosen; nothing
	 * in this class reads it.
	 */
	private int mIndexSel;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	/**
	 * Maps a popup or list position to a DaysOfWeek day value: positions 0 to 5 give 2 to 7 and
	 * position 6 gives 1. For example, ticking the first item of the day popup sets day 2.
	 */
	private final int[] DAY_ORDER = new int[] { 2, 3, 4, 5, 6, 7, 1, };
	
	/**
	 * Gates the time and day taps in onClick; changed only by timingOpen and timingClose, starting
	 * from the timingOpen extra.
	 */
	private boolean mIsTimingOpen = false;
	/**
	 * True only while a push reply sets the switch, so the switch listener can tell that change
	 * from a user tap and does not send it straight back as a set command.
	 */
	private boolean mIsApplyingStatus = false;
	private FailDialog noNetDialg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blink_wifi_timing);
		int mLocalTag = 0;
		// The day set must exist before a push reply or a day tap touches it.
		initDaysOfWeek(mLocalTag);
		// initVariable runs before loadData, which reads mIsTimingOpen, and initView runs before
		// loadData too because timingOpen and timingClose recolor the views it looks up.
		initVariable();
		initView();
		loadData();
		// The push receiver is registered before the F3902 request goes out, so the reply
		// broadcast that fills the screen has a receiver waiting for it.
		startMqtt();
		
		getWifiTimingCmd("F3902");
		registerNetReceiver();
	}
	
	private NetChangeReceiver mNetChangeReceiver;
	
	private void registerNetReceiver() {
		mNetChangeReceiver = new NetChangeReceiver();
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetChangeReceiver, filter);
	}

	private void unregisterNetReceiver() {
		if (mNetChangeReceiver != null)
			unregisterReceiver(mNetChangeReceiver);
	}
	
	/**
	 * Shows the blocking dialog whenever neither the mobile nor the Wi-Fi network reports
	 * connected, and hides it once either does; a null NetworkInfo counts as not connected.
	 */
	private class NetChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if ((mobNetInfo != null && mobNetInfo.isConnected())
					|| (wifiNetInfo != null && wifiNetInfo.isConnected())
					) {
				hideNoNet();
			}
			else {
				showNoNet(WifiTimingActivity.this);
			}
		}
	}
	
	private void hideNoNet() {
		if (noNetDialg != null && noNetDialg.isShowing()) {
			noNetDialg.dismiss();
		}
	}

	/**
	 * Builds the dialog on first use and reuses it later, only reshowing it if hidden. Its OK
	 * button and the back key both call close and outside taps are disabled, so unless the network
	 * returns the user can only leave the screen.
	 */
	private void showNoNet(final Context context) {
		if (this == null || isFinishing())
			return;

		if (noNetDialg == null) {
			noNetDialg = new FailDialog(this, R.style.versionDialog,
					"\u7f51\u7edc\u8fde\u63a5\u5df2\u65ad\u5f00\uff0c\u8bf7\u9000\u51fa\u91cd\u8bd5\uff01");
			int dialogWidth = ViewUtils.getWidthSize(context, 540);
			int dialogHeight = ViewUtils.getHightSize(context, 240);
			noNetDialg.show();
			noNetDialg.setSize(dialogWidth, dialogHeight);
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
	
	/**
	 * Shared by the dialog's OK button and its back-key listener.
	 */
	private void close() {
		hideNoNet();
		finish();
	}
	
	private MQTTMsgReceiver mMQTTMsgReceiver;
	/**
	 * The receiver stays registered until onDestroy and handles every broadcast with this action,
	 * not just replies to this screen's request.
	 */
	private void startMqtt() {
		mMQTTMsgReceiver = new MQTTMsgReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mivaro.smarthome.mqtt.push.receiver");
		registerReceiver(mMQTTMsgReceiver, filter);
	}
	
	private void stopMqtt() {
		if (mMQTTMsgReceiver != null) {
			unregisterReceiver(mMQTTMsgReceiver);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both receivers were registered in onCreate; the null checks inside skip a receiver that
		// was never created.
		stopMqtt();
		unregisterNetReceiver();
	}

	private void initVariable() {
		// Without extras the flag keeps its default of false.
		Bundle data = getIntent().getExtras();
		if (data != null) {
			mIsTimingOpen = data.getBoolean("timingOpen", false);
		}
	}

	/**
	 * Builds the set only once; the tag is shifted down by 128 and clamped at 0, so 0 gives 0 and
	 * 130 gives 2.
	 */
	private void initDaysOfWeek(int mLocalTag) {
		if (mDaysOfWeek == null) {
			mLocalTag = mLocalTag - 128;
			if (mLocalTag < 0)
				mLocalTag = 0;
			mDaysOfWeek = new DaysOfWeek(mLocalTag);
		}
	}
	
	private void initView() {
		mTitleLayout = (RelativeLayout) findViewById(R.id.serviceheader);
		mTitleLayout.setBackgroundResource(R.color.color_0068C9);
		mFirstTimeLayout = (LinearLayout) findViewById(R.id.wifi_timing_first_layout);
		mSecondTimeLayout = (LinearLayout) findViewById(R.id.wifi_timing_second_layout);

		mFirstTime = (TextView) findViewById(R.id.wifi_timing_first_time);
		mFirstTimeTv = (TextView) findViewById(R.id.wifi_timing_first_tv);
		mSecondTime = (TextView) findViewById(R.id.wifi_timing_second_time);
		mSecondTimeTv = (TextView) findViewById(R.id.wifi_timing_second_tv);
		mDayTimingLayout = (LinearLayout) findViewById(R.id.wifi_timing_day_layout);
		mDayTimingTv = (TextView) findViewById(R.id.wifi_timing_day_tv);
		mDayTimingModel = (TextView) findViewById(R.id.wifi_timing_model);
		mTimingSwitch = (CheckBox) findViewById(R.id.wifi_timing_switch);

		// isChecked already holds the new state here, so timingOpen or timingClose recolors the
		// screen and setWifiTimingCmd sends a C_TIME_ON that matches it. A change made while
		// mIsApplyingStatus is set only recolors.
		mTimingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				String secondTime = mSecondTime.getText().toString().trim();
				String[] secondT = secondTime.split(":");
				String secondTimeH = secondT[0];
				String secondTimeM = secondT[1];

				String firstTime = mFirstTime.getText().toString().trim();
				String[] firstT = firstTime.split(":");
				String firstTimeH = firstT[0];
				String firstTimeM = firstT[1];
				if (isChecked) {
					timingOpen();
					if (!mIsApplyingStatus)
						setWifiTimingCmd("F3901");
				} else {
					timingClose();
					if (!mIsApplyingStatus)
						setWifiTimingCmd("F3901");
				}
			}
		});

		mFirstTimeLayout.setOnClickListener(this);
		mSecondTimeLayout.setOnClickListener(this);
		mDayTimingLayout.setOnClickListener(this);

	}

	/**
	 * The screen is colored from the timingOpen extra; the switch itself keeps its layout state
	 * until a push reply sets it.
	 */
	private void loadData() {
		displayBackBtn(this);
		setSubPageTitle(getResources().getString(R.string.wifi_wifi_timing));

		if (mIsTimingOpen) {
			timingOpen();
		} else {
			timingClose();
		}
	}
	

	@Override
	public void onClick(View v) {

		int id = v.getId();
		// Each row tap is ignored while timing is off. The picker is seeded with the current label
		// as "T,hour,minute", e.g. "07:30" becomes "T,07,30".
		if (id == R.id.wifi_timing_first_layout) {
			if (!mIsTimingOpen) {
				return;
			}
			
			String firstTime = mFirstTime.getText().toString();
			firstTime = "T," + firstTime.replace(":", ",");
			
			TimingSettingPopWindow firstTimePopWindow = new TimingSettingPopWindow(this, new TimingPopupWindowManager.OnResultPopListener() {
				
				@Override
				public void onPopResult(String hour, String minutes) {
					String secondTime = mSecondTime.getText().toString().trim();
					String[] secondT = secondTime.split(":");
					String secondTimeH = secondT[0];
					String secondTimeM = secondT[1];
					
					// Start and end may not be equal: the picked hour and minute are compared as
					// text with the other label, and on a match a toast is shown and nothing is
					// stored or sent.
					if (hour.equals(secondTimeH) && minutes.equals(secondTimeM)) {
						
						displayToast("\u5f00\u542f\u4e0e\u5173\u95ed\u4e0d\u80fd\u662f\u540c\u4e00\u65f6\u95f4");
					} else {
						mFirstTime.setText(hour + ":" + minutes);
						setWifiTimingCmd("F3901");
					}
				}
			}, firstTime);
			
			firstTimePopWindow.showPop(mFirstTimeLayout);
		} else if (id == R.id.wifi_timing_second_layout) {
			if (!mIsTimingOpen) {
				return;
			}
			
			String secondTime2 = mSecondTime.getText().toString();
			secondTime2 = "T," + secondTime2.replace(":", ",");
			
			TimingSettingPopWindow secondTimePopWindow = new TimingSettingPopWindow(this, new TimingPopupWindowManager.OnResultPopListener() {
				
				@Override
				public void onPopResult(String hour, String minutes) {
					String firstTime = mFirstTime.getText().toString().trim();
					String[] firstT = firstTime.split(":");
					String firstTimeH = firstT[0];
					String firstTimeM = firstT[1];
					
					if (hour.equals(firstTimeH) && minutes.equals(firstTimeM)) {
						
						displayToast("\u5f00\u542f\u4e0e\u5173\u95ed\u4e0d\u80fd\u662f\u540c\u4e00\u65f6\u95f4");
					} else {
						mSecondTime.setText(hour + ":" + minutes);
						setWifiTimingCmd("F3901");
					}
				}
			}, secondTime2);
			
			secondTimePopWindow.showPop(mSecondTimeLayout);
		} else if (id == R.id.wifi_timing_day_layout) {
			if (!mIsTimingOpen) {
				return;
			}
			// The popup's first ticks come from isBitEnabled(0..6), while its choices are written
			// back through DAY_ORDER, so item i changes day value DAY_ORDER[i].
			boolean[] checkedItems = new boolean[7];
			for (int i = 0; i < checkedItems.length; i++) {
				checkedItems[i] = mDaysOfWeek.isBitEnabled(i);
			}
			customPopWindow = new CustomRepeatSetPopupWindow(this, checkedItems,
					new CustomRepeatSetPopupWindow.OnMultiChoiceItemListener() {
						@Override
						public void setChoiceItem(int location, boolean value) {
							mDaysOfWeek.setDaysOfWeek(value,DAY_ORDER[location] );
						}

						// Choices were already applied one by one in setChoiceItem, so cancelling
						// keeps them; nothing is rolled back.
						@Override
						public void onCancel() {
						}

						@Override
						public void onCommit() {
							LogX.i(
									TAG,
									" mDaysOfWeek.getBitSet="
											+ mDaysOfWeek.getBitSet()
											+ " mDaysOfWeek.getSetDays="
											+ mDaysOfWeek.getSetDays()
											+ " mDaysOfWeek.getNewBitSet="
											+ mDaysOfWeek.getNewBitSet());

							setWeekText(mDaysOfWeek
									.toString(WifiTimingActivity.this, true));
							
							// The command goes out before the popup closes, and whatever days
							// remain set, even none, are sent as the week string.
							setWifiTimingCmd("F3901");

							if (mDaysOfWeek.isNodaySet()) {
								mIndexSel = 0;
							}

							customPopWindow.dismissWindow();
						}
					});
			customPopWindow.showPop(mDayTimingLayout);
		}

	}

	/**
	 * Applies a preset repeat mode to the day set and refreshes the label without sending a
	 * command. Cases 0 to 2 fall through to the shared log and label update; case 3 returns early
	 * after opening the day popup, whose onCommit updates the label instead. Any other id only
	 * refreshes the label.
	 */
	public void setItemSelection(int id) {
		mIndexSel = id;
		switch (id) {

		case 0:// 不重复
			mDaysOfWeek.setDaysOfWeek(false, DAY_ORDER);
			break;
		case 1:// 每天
			mDaysOfWeek.setDaysOfWeek(true, DAY_ORDER);
			break;
		case 2:// 工作日
			//周一周二周三周四周五
			mDaysOfWeek.setDaysOfWeek(true, 2);
			mDaysOfWeek.setDaysOfWeek(true, 3);
			mDaysOfWeek.setDaysOfWeek(true, 4);
			mDaysOfWeek.setDaysOfWeek(true, 5);
			mDaysOfWeek.setDaysOfWeek(true, 6);
			//周日周六
			mDaysOfWeek.setDaysOfWeek(false, 7);
			mDaysOfWeek.setDaysOfWeek(false, 1);
			break;
		case 3:// 自定义
			boolean[] checkedItems = new boolean[7];
			for (int i = 0; i < checkedItems.length; i++) {
				checkedItems[i] = mDaysOfWeek.isBitEnabled(i);
				
			}
			
			// Unlike the popup opened by a tap, this one neither sends a command nor dismisses
			// itself on commit.
			new CustomRepeatSetPopupWindow(this, checkedItems,
					new CustomRepeatSetPopupWindow.OnMultiChoiceItemListener() {
						@Override
						public void setChoiceItem(int location, boolean value) {
							mDaysOfWeek.setDaysOfWeek(value,DAY_ORDER[location] );
						}

						@Override
						public void onCancel() {
						}

						@Override
						public void onCommit() {
							LogX.i(
									TAG,
									" mDaysOfWeek.getBitSet="
											+ mDaysOfWeek.getBitSet()
											+ " mDaysOfWeek.getSetDays="
											+ mDaysOfWeek.getSetDays()
											+ " mDaysOfWeek.getNewBitSet="
											+ mDaysOfWeek.getNewBitSet());

							if (mDaysOfWeek.isNodaySet()) {
								mIndexSel = 0;

							}

							setWeekText(mDaysOfWeek
									.toString(WifiTimingActivity.this, true));

						}
					}).showPop(mDayTimingLayout);
			return;
		}

		LogX.i(TAG, " mDaysOfWeek.getBitSet=" + mDaysOfWeek.getBitSet()
				+ " mDaysOfWeek.getSetDays=" + mDaysOfWeek.getSetDays()
				+ " mDaysOfWeek.getNewBitSet=" + mDaysOfWeek.getNewBitSet());

		setWeekText(mDaysOfWeek.toString(WifiTimingActivity.this, true));
	}

	/**
	 * Marks timing on and gives the labels their active colors; the switch is not touched, so
	 * callers keep it in step.
	 */
	private void timingOpen() {
		mIsTimingOpen = true;
		mFirstTime.setTextColor(getResources().getColor(R.color.color_0068c9));
		mFirstTimeTv.setTextColor(getResources().getColor(R.color.color_333333));
		mSecondTime.setTextColor(getResources().getColor(R.color.color_0068c9));
		mSecondTimeTv.setTextColor(getResources().getColor(R.color.color_333333));
		mDayTimingModel.setTextColor(getResources().getColor(R.color.color_333333));
		mDayTimingTv.setTextColor(getResources().getColor(R.color.color_666666));
	}

	/**
	 * Greys out every timing label; onClick then ignores taps on the time and day rows.
	 */
	private void timingClose() {
		mIsTimingOpen = false;
		mFirstTime.setTextColor(getResources().getColor(R.color.color_CCCCCC));
		mFirstTimeTv.setTextColor(getResources().getColor(R.color.color_CCCCCC));
		mSecondTime.setTextColor(getResources().getColor(R.color.color_CCCCCC));
		mSecondTimeTv.setTextColor(getResources().getColor(R.color.color_CCCCCC));
		mDayTimingModel.setTextColor(getResources().getColor(R.color.color_CCCCCC));
		mDayTimingTv.setTextColor(getResources().getColor(R.color.color_CCCCCC));

	}
	
	/**
	 * Expects msg to be JSON whose content field is itself a JSON string with a status object.
	 * Only a status whose C_NAME is F3902 is applied: C_DATA is gunzipped by GzipUtil and mapped
	 * by Gson onto TimingBean. Any parse or null failure is logged and swallowed, which can leave
	 * the screen partly updated.
	 */
	private class MQTTMsgReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String msg = intent.getStringExtra("mqtt_push_msg");
			LogX.d(TAG, "MQTTMsgReceiver:msg=" + msg);
			
			try {
				JSONObject jsonObject = new JSONObject(msg);
				String content = jsonObject.optString("content");
				
				JSONObject contentJsonObject = new JSONObject(content);
				String mcId = contentJsonObject.optString("mcId");
				JSONObject statusJsonObject = contentJsonObject.optJSONObject("status");
				
				String cName = statusJsonObject.optString("C_NAME");
				
				LogX.d(TAG, "MQTTMsgReceiver:C_NAME=" + cName);
				
				if ("F3902".equals(cName)) {
					String devNo = statusJsonObject.optString("DEV_NO");
					String cData = statusJsonObject.optString("C_DATA");
					cData = GzipUtil.uncompress(cData);
					LogX.d(TAG, "MQTTMsgReceiver:cDataNew=" + cData);

					Gson gson = new Gson();
					TimingBean timingBean = gson.fromJson(cData, TimingBean.class);
					if (timingBean != null) {
						// Values are expected as decimal text such as "8.0", which getTimeStr
						// turns into "08". eh/em fill the first label and sh/sm the second,
						// matching setWifiTimingCmd, which sends the first label as C_EH/C_EM and
						// the second as C_SH/C_SM.
						String eh = timingBean.getEh().toString();
						String em = timingBean.getEm().toString();
						String sh = timingBean.getSh().toString();
						String sm = timingBean.getSm().toString();
						
						mFirstTime.setText(getTimeStr(eh) + ":" + getTimeStr(em));
						mSecondTime.setText(getTimeStr(sh) + ":" + getTimeStr(sm));
						
						Object week = timingBean.getWeek();
						
						setGetWeek(week);
						
						String timeOn = timingBean.getTime_on().toString();
						// The flag is raised around setChecked because the listener runs
						// synchronously inside it, and finally clears it even if the listener
						// throws. setChecked only calls the listener when the state actually
						// changes.
						mIsApplyingStatus = true;
						try {
							// Only the exact text "1.0" turns the switch on; anything else,
							// including "1", turns it off.
							if ("1.0".equals(timeOn)) {
								mTimingSwitch.setChecked(true);
							} else {
								mTimingSwitch.setChecked(false);
							}
						} finally {
							mIsApplyingStatus = false;
						}
					}
					
					
				}
				
			} catch (JSONException je) {
				LogX.e(TAG, "MQTTMsgReceiver:e=timing" + je);
			} catch (Exception e2) {
				LogX.e(TAG, "MQTTMsgReceiver:e=timing" + e2);
			}
		}
		
	}
	
	/**
	 * Sends the full timing state as one command: the second label supplies C_SH/C_SM, the first
	 * C_EH/C_EM, the day set C_WEEK and the switch C_TIME_ON. Without a network it only shows a
	 * toast and sends nothing.
	 */
	private void setWifiTimingCmd(String method) {
		
		if (!HttpUtil.isNetworkConnected()) {
			displayToast(getResources().getString(R.string.wifi_network_fail_tips));
			return;
		}
		
		// Both labels must hold text with a colon; with none, split returns one element and
		// indexing [1] throws ArrayIndexOutOfBoundsException.
		String firstTime = mFirstTime.getText().toString().trim();
		String[] firstT = firstTime.split(":");
		String firstTimeH = firstT[0];
		String firstTimeM = firstT[1];

		String secondTime = mSecondTime.getText().toString().trim();
		String[] secondT = secondTime.split(":");
		String secondTimeH = secondT[0];
		String secondTimeM = secondT[1];

		Map<String, String> extraParams = new HashMap<String, String>();
		extraParams.put("C_NAME", method);
		extraParams.put("C_ENABLE", "1");//默认1
		extraParams.put("C_SH", secondTimeH);
		extraParams.put("C_SM", secondTimeM);
		extraParams.put("C_EH", firstTimeH);
		extraParams.put("C_EM", firstTimeM);
		extraParams.put("C_WEEK", getWeekStr());
		if (mTimingSwitch.isChecked()) {
			extraParams.put("C_TIME_ON", "1");
		} else {
			extraParams.put("C_TIME_ON", "0");
		}
		
		CommandUtils.sendCmd(WifiTimingActivity.this, mHandler, extraParams);
	}
	
	/**
	 * Sends only C_NAME and skips the network check; the reply this screen applies arrives as a
	 * push broadcast to MQTTMsgReceiver.
	 */
	private void getWifiTimingCmd(String method) {
		Map<String, String> extraParams = new HashMap<String, String>();
		extraParams.put("C_NAME", method);
		CommandUtils.sendCmd(WifiTimingActivity.this, mHandler, extraParams);
	}

	/**
	 * Builds C_WEEK as seven '0'/'1' characters where day value d sets character d-1 counting from
	 * the left. Example: days {2,3,4,5,6} set bits 5 to 1, giving 62, binary "111110", padded to
	 * "0111110". A null or empty set gives "0000000".
	 */
	private String getWeekStr() {
		HashSet<Integer> integerSet = mDaysOfWeek.getSetDays();
		String retStart = "0000000";
		if (integerSet != null && !integerSet.isEmpty()) {
			
			int weekBits = 0;
			for (int item : integerSet) {
				
				switch (item) {
				case 1:
					weekBits = weekBits | (1<<6);
					break;
				case 2:
					weekBits = weekBits | (1<<5);
					break;
				case 3:
					weekBits = weekBits | (1<<4);
					break;
				case 4:
					weekBits = weekBits | (1<<3);
					break;
				case 5:
					weekBits = weekBits | (1<<2);
					break;
				case 6:
					weekBits = weekBits | (1<<1);
					break;
				case 7:
					weekBits = weekBits | (1<<0);
					break;

				}
			}
			
			String weekBitsStr = Integer.toBinaryString(weekBits);
			
			LogX.i(TAG, "getWeekStr begin=" + weekBitsStr);
			
			// pad the binary digits to seven characters
			retStart = String.format("%07d", Integer.parseInt(weekBitsStr));
			
			if (!TextUtils.isEmpty(retStart)) {
				retStart = String.format("%07d", Integer.parseInt(retStart));
			}
		}
		LogX.i(TAG, "getWeekStr end=" + retStart);
		return retStart;
	}
	
	private void setWeek(String week) {
		if (TextUtils.isEmpty(week)) {
			return;
		}
		char[] weekChars = week.toCharArray();
		for (int i = 0, len = weekChars.length; i < len; i++) {
			
			if ("1".equals(weekChars[i] + "")) {
				mDaysOfWeek.setDaysOfWeek(true, DAY_ORDER[i]);
			}
		}
		
		setWeekText(mDaysOfWeek
				.toString(WifiTimingActivity.this, true));
	}
	
	/**
	 * Replaces the day set with the days in the pushed week list. Its text form, such as "[0.0,
	 * 6.0]", is stripped to "0.0,6.0" and split; each value n.0 from 0 to 6 sets day value n+1, so
	 * that example sets days 1 and 7. Other entries are ignored, and a null list leaves the set
	 * unchanged but still refreshes the label.
	 */
	private void setGetWeek(Object weekObject) {
		
		if (weekObject != null) {
			String week = weekObject.toString();
			week = week.replace("[", "").replace("]", "").replace(" ", "");
			String[] weekStrings = week.split(",");
			// Clearing first means days no longer in the pushed list are dropped here too.
			mDaysOfWeek.setDaysOfWeek(false, DAY_ORDER);
			if (weekStrings != null) {
				for (int i = 0, len = weekStrings.length; i < len; i++) {
					if ("0.0".equals(weekStrings[i])) {
						mDaysOfWeek.setDaysOfWeek(true, 1);
					} else if ("1.0".equals(weekStrings[i])) {
						mDaysOfWeek.setDaysOfWeek(true, 2);
					} else if ("2.0".equals(weekStrings[i])) {
						mDaysOfWeek.setDaysOfWeek(true, 3);
					} else if ("3.0".equals(weekStrings[i])) {
						mDaysOfWeek.setDaysOfWeek(true, 4);
					} else if ("4.0".equals(weekStrings[i])) {
						mDaysOfWeek.setDaysOfWeek(true, 5);
					} else if ("5.0".equals(weekStrings[i])) {
						mDaysOfWeek.setDaysOfWeek(true, 6);
					} else if ("6.0".equals(weekStrings[i])) {
						mDaysOfWeek.setDaysOfWeek(true, 7);
					}
				}
			}
		}
		
		setWeekText(mDaysOfWeek
				.toString(WifiTimingActivity.this, true));
	}

	/**
	 * Swaps a few exact list texts from DaysOfWeek.toString for fixed shorter labels, matching two
	 * spellings of each. Text that merely contains one of the two-item sequences has that sequence
	 * replaced in place. Empty text and the every_day string are shown unchanged.
	 */
	private void setWeekText(String getWeekText) {
		
		LogX.i(TAG, "setWeekText=" + getWeekText);
		if (!TextUtils.isEmpty(getWeekText)
				&& !getResources().getString(R.string.every_day).equals(
						getWeekText)) {
			if ("周一, 周二, 周三, 周四, 周五".equals(getWeekText)
					|| "星期一, 星期二, 星期三, 星期四, 星期五"
							.equals(getWeekText)) {
				mDayTimingTv.setText("工作日");
			} else if ("周六, 周日".equals(getWeekText) || "星期六, 星期日"
					.equals(getWeekText)) {
				mDayTimingTv.setText("周末");
			} else if ("周一, 周二, 周三, 周四, 周五, 周六".equals(getWeekText)
					|| "星期一, 星期二, 星期三, 星期四, 星期五, 星期六".equals(getWeekText)) {
				mDayTimingTv.setText("工作日, 周六");
			} else if ("周一, 周二, 周三, 周四, 周五, 周日".equals(getWeekText)
					|| "星期一, 星期二, 星期三, 星期四, 星期五, 星期日".equals(getWeekText)) {
				mDayTimingTv.setText("工作日, 周日");
			} else if (getWeekText.contains("周六, 周日") || getWeekText.contains("星期六, 星期日")) {
				mDayTimingTv.setText(getWeekText.replace("周六, 周日", "周末")
						.replace("星期六, 星期日", "周末"));
			} else {

				mDayTimingTv.setText(getWeekText);
			}

		}

		else {
			mDayTimingTv.setText(getWeekText);
		}

	}
	
	/**
	 * Keeps the digits before the first dot and pads a single digit to two: "7.0" gives "07",
	 * "23.0" gives "23". Text without a dot, or starting with one, yields an empty string.
	 */
	private String getTimeStr(String timeStr) {
		String ret = "";
		if (!TextUtils.isEmpty(timeStr)) {
			int index = timeStr.indexOf(".");
			if (index > 0) {
				ret = timeStr.substring(0, index);
			}
			if (ret.length() == 1) {
				ret = "0" + ret;
			}
		}
		
		return ret;
	}
}
