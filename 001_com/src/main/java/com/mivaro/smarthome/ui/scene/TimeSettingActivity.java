/*
 * Lets the user pick a time of day and a set of weekdays for a scene's timer, then saves it to the
 * server. onCreate parses the scene's timer expression from the launching intent into an hour
 * wheel, a minute wheel and a DaysOfWeek set. The repeat row and setItemSelection change that set
 * and mIndexSel, and together these decide whether the saved expression repeats weekly or runs
 * once with an epoch. Saving needs a network connection, rebuilds the expression, fills each scene
 * entry's model id from the user's stored devices and sends an update request. Only a reply with a
 * non-null object returns the result to the caller and closes the screen.
 */
package com.mivaro.smarthome.ui.scene;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.OperationBean;
import com.mivaro.smarthome.bean.SceneAddedDevBean;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.scene.SceneUpdateReq;
import com.mivaro.smarthome.controler.scene.Scene;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.view.RepeatSetDialog;
import com.mivaro.smarthome.view.wheel.DaysOfWeek;
import com.mivaro.smarthome.view.wheel.NumericWheelAdapter;
import com.mivaro.smarthome.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements RepeatSetDialog.DialogItemListener, so a preset repeat choice arrives through
 * setItemSelection.
 */
public class TimeSettingActivity extends MenuBaseActivity implements
		RepeatSetDialog.DialogItemListener {

	private WheelView mHours;
	private WheelView mMins;
	private List<SmartDeviceInfo> mDevices;
	private SceneBean mSceneBean;

	private ArrayList<OperationBean> mOperaionBeanList = new ArrayList<OperationBean>();

	/**
	 * Repeat mode: 0 no repeat, 1 every day, 2 workdays, 3 custom, as in setItemSelection. Only 0
	 * makes getSceneTimeString append an epoch.
	 */
	private int mIndexSel;
	private DaysOfWeek mDaysOfWeek;

	/**
	 * Maps a popup row index to a Calendar day, Monday first, so row 0 is Calendar.MONDAY and row
	 * 6 is Calendar.SUNDAY.
	 */
	private final int[] DAY_ORDER = new int[] { Calendar.MONDAY,
			Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
			Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY };

	private View mTimeRepeatView;
	private TextView mRepeatTipsTv;
	private LinearLayout mRootLinearLayout;
	private int mScreenHeight;
	private int mScreenWidth;

	private View mTitleSaveView;

	private String mAlarmStr = "";
	/**
	 * The timer expression split on commas: field 1 is the hour, 2 the minute and 3 the day bits.
	 * Each is read only when the array is long enough.
	 */
	private String[] mAlarmStrs = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_setting);
		mDevices = getDevices();
		mSceneBean = getIntent().getParcelableExtra("sceneBean");
		mOperaionBeanList = getIntent().getParcelableArrayListExtra("operationBean");
		mAlarmStr = mSceneBean.getTimerExpression();
		// An empty expression splits into one empty field, so every length check fails and the
		// screen starts at 00:00 with no day set. Fields that are present must be numeric, or
		// parseInt throws.
		mAlarmStrs = mAlarmStr.trim().split(",");
		int bits = 0;
		if (mAlarmStrs != null && mAlarmStrs.length >= 4) {
			bits = Integer.parseInt(mAlarmStrs[3]);
		}
		initDaysOfWeek(bits);
		// Starts as a one-off when no day is set and as custom otherwise, so an existing weekly
		// scene is saved without an epoch unless its days are cleared.
		mIndexSel = mDaysOfWeek.isNodaySet() ? 0 : 3;
		initViews();
		mRootLinearLayout = (LinearLayout) findViewById(R.id.time_set_to_launch_layout);
		// Screen height must be read before setWheelItemSize, which sizes the wheel text from it.
		getScreenDisplay();
		setWheelItemSize();
		setTitlebarTile(R.string.reserve_txt);
		setRightVisible(true);
	}

	/**
	 * Returns the stored devices for the id kept under the usrId preference, using an empty id
	 * when none is saved. getModelId searches this list.
	 */
	private List<SmartDeviceInfo> getDevices() {
		String userid = ApplicationUtils.getInstance().readPreferencesString(
				"usrId", "");
		return DbSingleton.getSingleton()
				.getSmartDeviceInfoByUserId(userid);
	}

	/**
	 * 初始化周代码
	 * 
	 */
	private void initDaysOfWeek(int bits) {

		// Only the first call builds the set. The stored bits carry an extra 128, which is
		// removed, and a negative result becomes 0: 159 gives 31, while 100 gives 0.
		if (mDaysOfWeek == null) {
			bits -= 128;
			if (bits < 0) {
				bits = 0;
			}
			mDaysOfWeek = new DaysOfWeek(bits);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);

		if (v.getId() == R.id.time_repeat_view) {
			// Seeds the popup with the current days so it opens showing the saved choice.
			boolean[] checkStatus = new boolean[7];
			for (int i = 0; i < 7; i++) {
				checkStatus[i] = mDaysOfWeek.isBitEnabled(i);
			}
			CustomRepeatSetPopupWindow repeatSet = new CustomRepeatSetPopupWindow(
					TimeSettingActivity.this, checkStatus,
					new CustomRepeatSetPopupWindow.OnMultiChoiceItemListener() {

						@Override
						public void setChoiceItem(int item, boolean isCheck) {
							// The shared day set is changed here directly, and onCancel does not
							// undo it.
							mDaysOfWeek.setDaysOfWeek(isCheck, DAY_ORDER[item]);
						}

						@Override
						public void onCommit() {
							mRepeatTipsTv.setText(mDaysOfWeek
									.toString(TimeSettingActivity.this, true));
							// Any chosen day makes this a weekly repeat. It only drops to 0 when
							// every day is cleared.
							mIndexSel = mDaysOfWeek.isNodaySet() ? 0 : 3;
						}

						@Override
						public void onCancel() {
						}
					});
			repeatSet.showPop(mRootLinearLayout);
		} else if (v.getId() == R.id.titlebar_save_layout) {
			// Without a network the save stops before the expression or the scene is touched.
			if (!UIHelper.isNetworkConnected(this)) {
				SceneConstants.sceneShowToast(this, 0);
				return;
			}
			displayProgressDialog(getResources().getString(
					R.string.reserve_time_txt));
			// The scene bean takes the new expression first, and the request copies it from there.
			mSceneBean.setTimerExpression(getSceneTimeString());
			SceneUpdateReq request = new SceneUpdateReq();
			request.setSceneId(mSceneBean.getSceneId());
			List<SceneAddedDevBean> devBeanList = mSceneBean
					.getSceneContentList();
			// Each entry's model id is overwritten by looking up its mcId in the device list. An
			// unknown or empty id becomes an empty string.
			if (null != devBeanList && devBeanList.size() > 0) {
				for (SceneAddedDevBean bean : devBeanList) {
					bean.setModelId(getModelId(bean.getMcId()));
				}
			}
			request.setSceneContentList(devBeanList);
			request.setSceneIconUrl(mSceneBean.getSceneIconUrl());
			request.setSceneName(mSceneBean.getSceneName());
			request.setTimerExpression(mSceneBean.getTimerExpression());
			// The handler is created on the UI thread running onClick, so the reply is handled
			// there. The 1799 passed here is the code matched in handleMessage.
			Scene.getInstance().updateScene(request, new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// The progress dialog closes for every reply code, but only 1799 is acted on.
					hideProgressDialog();
					switch (msg.what) {
					case 1799:
						if (null != msg.obj) {
							// A non-null payload counts as success, and the caller gets the picked
							// time and a freshly built expression.
							setResult(RESULT_OK, getResultIntent());
							finish();
						} else {
							Toast.makeText(TimeSettingActivity.this,
									R.string.reserve_time_set_fail_txt,
									Toast.LENGTH_SHORT).show();
						}
						break;

					default:
						break;
					}
				}
			}, 1799);
		}
	}

	/**
	 * Linear search: the first device whose id matches wins, and its category is returned as the
	 * model id.
	 */
	private String getModelId(String devId) {
		String modelId = "";
		if (TextUtils.isEmpty(devId)) {
			return "";
		}
		if (mDevices != null && mDevices.size() > 0) {
			for (SmartDeviceInfo deviceInfo : mDevices) {
				if (devId.equals(deviceInfo.getDeviceId())) {
					modelId = deviceInfo.getDeviceCategory();
					break;
				}
			}
		}
		return modelId;
	}

	/**
	 * Converts dp to pixels with the display density and truncates: 25 dp at density 2.0 gives 50
	 * px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				mContext.getResources().getDisplayMetrics());
	}

	@Override
	public void initViews() {
		mHours = (WheelView) findViewById(R.id.hour);
		mMins = (WheelView) findViewById(R.id.min);

		// The hour wheel covers 0 to 23 and wraps. Its starting item comes from field 1 of the
		// expression.
		NumericWheelAdapter mHoursAdapter = new NumericWheelAdapter(0, 23);
		mHours.setAdapter(mHoursAdapter);
		mHours.setCenterDrawableId(R.drawable.time_right_wheel_select_bg);
		mHours.setCyclic(true);
		mHours.setLabel("时");
		int curHour = 0;
		if (mAlarmStrs != null && mAlarmStrs.length >= 2) {
			curHour = Integer.parseInt(mAlarmStrs[1]);
		}
		mHours.setCurrentItem(curHour);

		mHours.setVisibleItems(7);
		mHours.setDrawShadows(false);
		mHours.setItemHeight(dp2px(25));
		mHours.setIsNumber(true);

		mHours.setItemTextColor(mContext.getResources().getColor(R.color.black));

		NumericWheelAdapter mMinsAdapter = new NumericWheelAdapter(0, 59);
		mMins.setAdapter(mMinsAdapter);
		mMins.setCenterDrawableId(R.drawable.time_right_wheel_select_bg);
		mMins.setCyclic(true);
		mMins.setLabel("分");
		int curMin = 0;
		if (mAlarmStrs != null && mAlarmStrs.length >= 3) {
			curMin = Integer.parseInt(mAlarmStrs[2]);
		}
		mMins.setCurrentItem(curMin);
		mMins.setVisibleItems(7);
		mMins.setDrawShadows(false);
		mMins.setItemHeight(dp2px(25));
		mMins.setIsNumber(true);
		mMins.setItemTextColor(mContext.getResources().getColor(R.color.black));

		mTimeRepeatView = findViewById(R.id.time_repeat_view);
		mTimeRepeatView.setOnClickListener(this);
		mRepeatTipsTv = (TextView) findViewById(R.id.time_repeat_tv);
		// mDaysOfWeek must already exist here, so initDaysOfWeek has to run first, as onCreate
		// does.
		mRepeatTipsTv.setText(mDaysOfWeek.toString(this, true));

		// The title bar save button is relabelled and routed to onClick, where it sends the
		// update.
		mTitleSaveView = findViewById(R.id.titlebar_save_layout);
		TextView saveTv = (TextView) mTitleSaveView
				.findViewById(R.id.titlebar_save_tv);
		if (null != saveTv) {
			saveTv.setText(R.string.titlebar_complete_txt);
		}
		mTitleSaveView.setOnClickListener(this);
	}

	private void getScreenDisplay() {
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		mScreenHeight = metrics.heightPixels;
		mScreenWidth = metrics.widthPixels;
	}

	private void setWheelItemSize() {
		// Divides first: a 1920 px tall screen gives 19 * 3 = 57, and a 1280 px one gives 12 * 3 =
		// 36.
		int TEXT_SIZE = (mScreenHeight / 100) * 3;
		mHours.TEXT_SIZE = TEXT_SIZE;
		mMins.TEXT_SIZE = TEXT_SIZE;
	}

	@Override
	public void setItemSelection(int selection) {
		// The choice is stored before the switch, so choice 3 stays 3 unless the popup commits
		// with no day set.
		mIndexSel = selection;
		switch (selection) {
		case 0:// 不重复
			mDaysOfWeek.setDaysOfWeek(false, DAY_ORDER);
			break;
		case 1:// 每天
			mDaysOfWeek.setDaysOfWeek(true, DAY_ORDER);
			break;
		case 2:// 工作日
			// Sets Monday to Friday and clears both weekend days, so earlier weekend picks are
			// dropped.
			mDaysOfWeek.setDaysOfWeek(true, Calendar.MONDAY);
			mDaysOfWeek.setDaysOfWeek(true, Calendar.TUESDAY);
			mDaysOfWeek.setDaysOfWeek(true, Calendar.WEDNESDAY);
			mDaysOfWeek.setDaysOfWeek(true, Calendar.THURSDAY);
			mDaysOfWeek.setDaysOfWeek(true, Calendar.FRIDAY);
			mDaysOfWeek.setDaysOfWeek(false, Calendar.SATURDAY);
			mDaysOfWeek.setDaysOfWeek(false, Calendar.SUNDAY);
			break;
		case 3:// 自定义
			boolean[] checkStatus = new boolean[7];
			for (int i = 0; i < 7; i++) {
				checkStatus[i] = mDaysOfWeek.isBitEnabled(i);
			}
			CustomRepeatSetPopupWindow repeatSet = new CustomRepeatSetPopupWindow(
					TimeSettingActivity.this, checkStatus,
					new CustomRepeatSetPopupWindow.OnMultiChoiceItemListener() {

						@Override
						public void setChoiceItem(int item, boolean isCheck) {
							mDaysOfWeek.setDaysOfWeek(isCheck, DAY_ORDER[item]);
						}

						@Override
						public void onCommit() {
							mRepeatTipsTv.setText(mDaysOfWeek.toString(
									TimeSettingActivity.this, true));
							if (mDaysOfWeek.isNodaySet()) {
								mIndexSel = 0;
							}
						}

						@Override
						public void onCancel() {
						}
					});
			repeatSet.showPop(mRootLinearLayout);
			// Returns early because onCommit refreshes the tip text instead.
			return;
		// Any other value leaves the days as they are but stays stored in mIndexSel.
		default:
			break;
		}
		mRepeatTipsTv.setText(mDaysOfWeek.toString(this, true));
	}

	public Intent getResultIntent() {
		Intent data = new Intent();
		String h = mHours.getCurrentItemString();
		String m = mMins.getCurrentItemString();
		LogX.d(TimeSettingActivity.class, "time_result===" + h + ":" + m);
		data.putExtra("time_result", mHours.getCurrentItemString() + ":"
				+ mMins.getCurrentItemString());
		// Built again here, so for a one-off run the epoch comes from the clock at this call, not
		// at the send.
		data.putExtra("days_of_week", getSceneTimeString());
		return data;
	}

	/**
	 * Builds "T,hour,min,bits" and, for a one-off run (mIndexSel 0, the starting value when no
	 * day is set), appends an epoch in ms. Fields 1 to 3 are the ones onCreate and initViews parse
	 * back.
	 */
	public String getSceneTimeString() {
		StringBuffer mStrBuf;
		// One-off: the epoch points at the next time the picked hour and minute come round,
		// keeping the current seconds.
		if (mIndexSel == 0) {
			mStrBuf = new StringBuffer("T,");
			Long mEpochTime = System.currentTimeMillis();
			Date now = new Date(mEpochTime);

			int onceHour = Integer.parseInt(mHours.getCurrentItemString());
			int onceMin = Integer.parseInt(mMins.getCurrentItemString());

			// Date.getHours and getMinutes read the device's default time zone.
			int nowHour = now.getHours();
			int nowMin = now.getMinutes();

			// An earlier hour moves to tomorrow. At 15:40 with 09:10 picked, rest is 18 h and
			// rest2 is -30 min, so the epoch lands 17 h 30 min later, at 09:10 the next day.
			if (nowHour > onceHour) {
				int rest = (24 - (nowHour - onceHour)) * 60 * 60 * 1000;
				int rest2 = (onceMin - nowMin) * 60 * 1000;
				mEpochTime = mEpochTime + (rest + rest2);
			} else if (onceHour == nowHour) {
				// Same hour with the minute already reached: add a day minus the gap. At 09:40
				// with 09:10 picked that is 23 h 30 min, and an equal minute adds exactly 24 h.
				if (onceMin <= nowMin) {
					int rest = (24 - (nowHour - onceHour)) * 60 * 60 * 1000;
					int rest2 = (onceMin - nowMin) * 60 * 1000;
					mEpochTime = mEpochTime + (rest + rest2);
				}
			}
			// A time later today leaves the epoch at the current moment. The largest offset, 24 h,
			// is 86,400,000 ms and fits in an int.
			mStrBuf.append(mHours.getCurrentItemString()).append(",")
					.append(mMins.getCurrentItemString()).append(",")
					.append(mDaysOfWeek.getNewBitSet()).append(",")
					.append(mEpochTime);
		} else {
			// Repeating modes send only the three fields, and the day bits alone say when the
			// scene runs.
			mStrBuf = new StringBuffer("T,");
			mStrBuf.append(mHours.getCurrentItemString()).append(",")
					.append(mMins.getCurrentItemString()).append(",")
					.append(mDaysOfWeek.getNewBitSet());
		}
		return mStrBuf.toString();
	}
}
