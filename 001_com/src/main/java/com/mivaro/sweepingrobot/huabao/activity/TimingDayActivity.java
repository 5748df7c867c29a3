/*
 * Lets the user pick an hour, a minute and a set of repeat weekdays for a timer, and hands the
 * result back to the calling screen. initData parses an incoming "timer" extra of the form
 * "T,hour,minute,mask" into the fields and snapshots them. initView binds those fields to two
 * PickerViews and the repeat row. Tapping the row opens TimingWeekActivity, whose returned
 * seven-character day string replaces mSelectedPositions. "完成" encodes the fields back into the
 * same format through getTimer and returns it as the "timer" extra; leaving by back compares the
 * fields with the snapshot and asks for confirmation if anything changed.
 */
package com.mivaro.sweepingrobot.huabao.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.midea.CustomDialog;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.view.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 定时日设置页面
 */
@SuppressWarnings("ALL")
public class TimingDayActivity extends SmartHomeBaseActivity {
	private final static String TAG = "TimingDayActivity";
	// 提交到设备端的定时内容
	private String mTimer;
	// 重复
	private String mRepeat;
	// 重复日期
	private String mSelectedPositions;
	// 当前时间
	private String mHour;
	/**
	 * Hour and minute are kept as strings: the current-time defaults are zero-padded, but values
	 * read from an incoming timer are kept exactly as given and are only ever compared as strings.
	 */
	private String mMinute;
	// 当前时间备份(用于判断是否有修改内容)
	private String mOldHour;
	private String mOldMinute;
	// 重复日期原始值(用于判断是否有修改内容)
	private String mOldSelectedPositions;

	// 时
	private RelativeLayout mHourContainerView;
	private PickerView mHourView;
	/**
	 * Holds "00" to "23", so a list index equals the hour and string2Int(mHour) can be used
	 * directly as the picker position.
	 */
	private List<String> mHourList;

	// 分
	private RelativeLayout mMinuteContainerView;
	private PickerView mMinuteView;
	/**
	 * Holds "00" to "59"; the index equals the minute.
	 */
	private List<String> mMinuteList;

	// 重复
	private RelativeLayout mRepeatRootView;
	private TextView mRepeatView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_house_scene_timing);
		// initData must run before initView because the pickers and the repeat label read the
		// lists and fields it fills.
		initData();
		setSubPageTitle("开启");
		displayBackBtn(this, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doBack();
			}
		});
		setTitleBarColor(R.color.color_17B6Ed);
		setTitleColor(R.color.color_FFFFFF);
		initRightBtn("完成", R.color.color_FFFFFF, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doConfirm();
			}
		});
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back goes through the same unsaved-change check as the title bar button, and
		// returning true stops the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A value counts as changed if its snapshot is non-empty and differs, or if the snapshot is
	 * empty while the current value is not, so a null repeat string that stays null is no change.
	 * Any change shows the confirm dialog; otherwise the screen finishes without setting a result.
	 */
	private void doBack() {
		boolean doExit = false;
		if (!TextUtils.isEmpty(mOldHour) && !mOldHour.equals(mHour)) {
			doExit = true;
		}
		if (TextUtils.isEmpty(mOldHour) && !TextUtils.isEmpty(mHour)) {
			doExit = true;
		}
		if (!TextUtils.isEmpty(mOldMinute) && !mOldMinute.equals(mMinute)) {
			doExit = true;
		}
		if (TextUtils.isEmpty(mOldMinute) && !TextUtils.isEmpty(mMinute)) {
			doExit = true;
		}
		if (!TextUtils.isEmpty(mOldSelectedPositions) && !mOldSelectedPositions.equals(mSelectedPositions)) {
			doExit = true;
		}
		if (TextUtils.isEmpty(mOldSelectedPositions) && !TextUtils.isEmpty(mSelectedPositions)) {
			doExit = true;
		}
		if (doExit) {
			showExitView();
		} else {
			finish();
		}
	}

	/**
	 * Returns the encoded timer with RESULT_OK even if nothing was edited.
	 */
	private void doConfirm() {
		Intent i = new Intent();
		String timer = getTimer();
		i.putExtra("timer", timer);
		setResult(RESULT_OK, i);
		finish();
	}

	/**
	 * Turns a seven-character day string, where index 0 is Sunday as in TimingWeekActivity's list,
	 * into a label; a null or wrong-length string gives "永不".
	 */
	private String getRepeat(String selectedPositions) {
		String selectedPositions65;	// 转为设备需要的0-6值
		String repeat = "永不";
		if (TextUtils.isEmpty(selectedPositions) || selectedPositions.length() != 7) {

		} else {
			String selectedPositionsSub = selectedPositions.substring(1);
			String selectedPositions0 = selectedPositions.substring(0, 1);
			// Moving the first character to the end makes the string read Monday to Sunday, the
			// order the presets and the loop below use. Example: weekdays "0111110" become
			// "1111100", which gives "工作日".
			selectedPositions65 = selectedPositionsSub + selectedPositions0;
			StringBuilder repeatBuilder = new StringBuilder();
			if ("1111111".equals(selectedPositions65)) {
				repeatBuilder.append("每天");
			} else if ("1111100".equals(selectedPositions65)) {
				repeatBuilder.append("工作日");
			} else if ("0000011".equals(selectedPositions65)) {
				repeatBuilder.append("周末");
			} else {
				// Only the first selected day gets the "周" prefix, and each later one is bare, all
				// followed by "、". Example: the rotated string "1010000" builds "周一、三、", which is
				// trimmed below to "周一、三".
				boolean repeatInclude = false;
				for (int i = 0; i < selectedPositions65.length(); i++) {
					String selectedPosition = selectedPositions65.substring(i, i + 1);
					if ("1".equals(selectedPosition) && i == 0) {
						repeatInclude = true;
						repeatBuilder.append("周一、");
					}
					if ("1".equals(selectedPosition) && i == 1) {
						if (repeatInclude) {
							repeatBuilder.append("二、");
						} else {
							repeatBuilder.append("周二、");
						}
						repeatInclude = true;
					}
					if ("1".equals(selectedPosition) && i == 2) {
						if (repeatInclude) {
							repeatBuilder.append("三、");
						} else {
							repeatBuilder.append("周三、");
						}
						repeatInclude = true;
					}
					if ("1".equals(selectedPosition) && i == 3) {
						if (repeatInclude) {
							repeatBuilder.append("四、");
						} else {
							repeatBuilder.append("周四、");
						}
						repeatInclude = true;
					}
					if ("1".equals(selectedPosition) && i == 4) {
						if (repeatInclude) {
							repeatBuilder.append("五、");
						} else {
							repeatBuilder.append("周五、");
						}
						repeatInclude = true;
					}
					if ("1".equals(selectedPosition) && i == 5) {
						if (repeatInclude) {
							repeatBuilder.append("六、");
						} else {
							repeatBuilder.append("周六、");
						}
						repeatInclude = true;
					}
					if ("1".equals(selectedPosition) && i == 6) {
						if (repeatInclude) {
							repeatBuilder.append("日、");
						} else {
							repeatBuilder.append("周日、");
						}
						repeatInclude = true;
					}
				}
			}
			repeat = repeatBuilder.toString();
		}
		// An all-zero string leaves the builder empty, so the empty result falls back to "永不";
		// otherwise the trailing "、" from the loop is removed.
		if (!TextUtils.isEmpty(repeat) && repeat.length() > 0) {
			if (repeat.lastIndexOf("、") == repeat.length() - 1) {
				repeat = repeat.substring(0, repeat.length() - 1);
			}
		} else {
			repeat = "永不";
		}
		return repeat;
	}

	// 获取需要提交到设备端的数据
	private String getTimer() {
		// Builds "T,hour,minute,mask", where mask is the decimal value of an 8-bit pattern.
		StringBuilder timerBuilder = new StringBuilder();
		// 开启定时
		timerBuilder.append("T");
		timerBuilder.append("," + mHour);
		timerBuilder.append("," + mMinute);
		String selectedPositions65 = "00000000";		// 转为设备需要的0-6值
		// A null, wrong-length or all-zero day string keeps "00000000", which parses to 0, meaning
		// no repeat.
		if (TextUtils.isEmpty(mSelectedPositions) || mSelectedPositions.length() != 7 || "0000000".equals(mSelectedPositions)) {

		} else {
			StringBuffer mSelectedPositionsBuffer = new StringBuffer(mSelectedPositions);
			StringBuffer mSelectedPositionsBufferReverse = mSelectedPositionsBuffer.reverse();
			// Reversing the string and dropping its last character (the original index 0) gives
			// s6..s1. With s0 put in front and a leading "1" added, the bits from high to low are
			// 1, Sun, Sat, Fri, Thu, Wed, Tue, Mon. Example: weekdays "0111110" become "10011111",
			// which is 159, so the timer is "T,08,30,159"; every day gives 255.
			mSelectedPositionsBufferReverse.delete(mSelectedPositionsBufferReverse.length() - 1, mSelectedPositionsBufferReverse.length());
			String mSelectedPositionsSub = mSelectedPositionsBufferReverse.toString();
			String mSelectedPositions0 = mSelectedPositions.substring(0, 1);
			selectedPositions65 = mSelectedPositions0 + mSelectedPositionsSub;

			selectedPositions65 = "1" + selectedPositions65;
		}

		try {
			// If parsing fails, the error is logged and the unparsed pattern is appended instead.
			selectedPositions65 = Integer.valueOf(selectedPositions65, 2).toString();
		} catch (Exception e) {
			LogX.e(TAG, "e=" + e);
		}
		timerBuilder.append("," + selectedPositions65);
		String timer = timerBuilder.toString();
		return timer;
	}

	private void goTimingRepeat() {
		Intent i = new Intent();
		i.putExtra("selected_position", mSelectedPositions);
		i.setClass(this, TimingWeekActivity.class);
		// Request code 100 is the one onActivityResult checks. The current day string, possibly
		// null, is passed so the week screen starts from it.
		startActivityForResult(i, 100);
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null){
			mTimer = intent.getStringExtra("timer");
		}
		// The current time, zero-padded to two digits, is the default when no valid timer is
		// supplied.
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		mHour = hour +"";
		mMinute = minute + "";
		if (hour < 10) {
			mHour = "0" + hour;
		}
		if (minute < 10) {
			mMinute = "0" + minute;
		}

		mHourList = new ArrayList<String>();
		for (int i = 0; i < 24; i++) {
			mHourList.add((i < 10 ? "0" : "") + i);
		}
		mMinuteList = new ArrayList<String>();
		for (int i = 0; i < 60; i++) {
			mMinuteList.add((i < 10 ? "0" : "") + i);
		}

		String repeatInt = "";
		mRepeat = "永不";
		if (!TextUtils.isEmpty(mTimer)) {
			String[] timerList = mTimer.split(",");
			// Only a four-part timer is parsed; anything else keeps the current-time defaults and
			// "永不".
			if (timerList != null && timerList.length == 4) {
				mHour = timerList[1];
				mMinute = timerList[2];
				try {
					// The mask is rendered in binary, and only values 128 to 255 give exactly 8
					// digits. A mask with the top bit clear, such as 0, or one above 255, leaves
					// mSelectedPositions null.
					repeatInt = Integer.toBinaryString(CommonUtils.string2Int(timerList[3]));
				} catch (Exception e) {
					LogX.e(TAG, "getDays:e=" + e);
				}
				if (!TextUtils.isEmpty(repeatInt) && repeatInt.length() == 8) {
					String repeatIntList0 = repeatInt.substring(0, 1);
					String repeatIntListSub = repeatInt.substring(1);

					// This undoes getTimer's layout: with bits b7..b0 the result is b6, then b0 b1
					// b2 b3 b4, then b5, which is Sunday through Saturday again. Example: 159
					// becomes "10011111", which rebuilds as "0"+"11111"+"0" = "0111110".
					String repeatIntListSub0 = repeatIntListSub.substring(0, 1);
					String repeatIntListSub1 = repeatIntListSub.substring(1, 2);
					String repeatIntListSubSub = repeatIntListSub.substring(2);

					StringBuffer repeatIntListSubSubBuffer = new StringBuffer(repeatIntListSubSub);
					StringBuffer repeatIntListSubSubBufferReverse = repeatIntListSubSubBuffer.reverse();
					String repeatIntListSubSubReverse = repeatIntListSubSubBufferReverse.toString();
					if ("1".equals(repeatIntList0)) {
						String selectedPositions65 = repeatIntListSubSubReverse;
						selectedPositions65 = repeatIntListSub0 + selectedPositions65 + repeatIntListSub1;
						mSelectedPositions = selectedPositions65;
						mRepeat = getRepeat(mSelectedPositions);
					}
				}
			}
		}
		// The snapshot is taken after parsing, so doBack reacts only to edits made on this screen.
		mOldHour = mHour;
		mOldMinute = mMinute;
		mOldSelectedPositions = mSelectedPositions;
	}

	private void initView() {
		// 时
		mHourContainerView = (RelativeLayout) findViewById(R.id.hour_container);
		mHourView = new PickerView(this);
		mHourContainerView.addView(mHourView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mHourView.setData(mHourList);
		// A non-numeric hour falls back to position 0 through string2Int.
		mHourView.setSelected(string2Int(mHour));
		mHourView.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(int position) {
				// The bounds check leaves mHour unchanged if the picker reports an index beyond
				// the list.
				if (mHourList != null && mHourList.size() > position) {
					mHour = mHourList.get(position);
				}
			}
		});
		// 分
		mMinuteContainerView = (RelativeLayout) findViewById(R.id.minute_container);
		mMinuteView = new PickerView(this);
		mMinuteContainerView.addView(mMinuteView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mMinuteView.setData(mMinuteList);
		mMinuteView.setSelected(string2Int(mMinute));
		mMinuteView.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(int position) {
				if (mMinuteList != null && mMinuteList.size() > position) {
					mMinute = mMinuteList.get(position);
				}
			}
		});
		// 重复
		mRepeatRootView = (RelativeLayout) findViewById(R.id.repeat_root);
		mRepeatRootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goTimingRepeat();
			}
		});
		mRepeatView = (TextView) findViewById(R.id.repeat);
		// Shows the label computed in initData, either "永不" or the decoded day text.
		setRepeat(mRepeat);
	}

	private void setRepeat(String repeat) {
		mRepeatView.setText(repeat);
	}

	/**
	 * The positive button finishes without setting a result, so edits are discarded; the negative
	 * listener does nothing.
	 */
	private void showExitView() {
		new CustomDialog.Builder(this).setTitleVisible(false).setMessage("修改的内容尚未保存，确定退出吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}).setNegativeButton(R.string.txt_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).create().show();
	}

	/**
	 * Returns 0 when Integer.valueOf throws on null or non-numeric input, and logs the error; "08"
	 * parses to 8.
	 */
	public static int string2Int(String value) {
		int intValue=0;
		try {
			intValue = Integer.valueOf(value);
		} catch(Exception e){
			LogX.e(TAG,"e=" + e);
		}

		return intValue;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the week-screen request are handled. The returned string replaces the
		// selection and the label is recomputed at once, while the encoded mask is built later in
		// getTimer.
		if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
			mSelectedPositions = data.getStringExtra("selected_position");
			mRepeat = getRepeat(mSelectedPositions);
			setRepeat(mRepeat);
		}
	}
}
