/*
 * Lets the user build or edit a custom oven program of up to seven steps for one of three custom
 * slots; each step holds a bake mode, a temperature, a minute count and a hot-wind flag. onCreate
 * parses the stored JSON, picks the SmartModeBean for the slot index, and enters edit mode when
 * one exists. Four wheels show the current step: updateWheel loads a slot from mSmart into them,
 * setStepList writes them back, and hasChanged compares the two. Click handling moves mStepPostion
 * and keeps CUSTOM_STEPS and the mEditAddNews flags in line. It shifts or clears slots on delete,
 * and saveSteps writes the slot as JSON to preferences.
 */
package com.mivaro.smartclient.virtual.oven;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.smartclient.virtual.oven.wheelwidget.OnPluginNewWheelChangedListener;
import com.mivaro.smartclient.virtual.oven.wheelwidget.OnPluginNewWheelScrollListener;
import com.mivaro.smartclient.virtual.oven.wheelwidget.PluginNewWheelView;
import com.mivaro.smartclient.virtual.oven.wheelwidget.adapters.PluginNewArrayWheelAdapter;
import com.mivaro.smartclient.virtual.oven.wheelwidget.adapters.PluginNewNumericWheelAdapter;
import com.mivaro.smarthome.ovencmd.SmartBean;
import com.mivaro.smarthome.ovencmd.SmartModeBean;
import com.mivaro.smarthome.utils.LogX;

/**
 * All editing state lives in fields: mSmart holds step slots numbered 1 to 7, mStepPostion is the
 * zero-based slot on screen, and CUSTOM_STEPS is how many slots are in use.
 */
public class PluginCustomActivity extends BaseActivity {
	private static final String LOG_TAG = PluginCustomActivity.class.getSimpleName();

	private View mBackView;
	private ImageView mBackIv;
	private Button mSaveBtn, mAddNextBigBtn;

	private Button mDelThisBtn, mDelLeftBtn;
	private Button mPreStepBtn, mNextStepBtn, mAddNextSmallBtn;

	private TextView mTitleTv, mNextTipsTv;
	private TextView mBakeModelTv, mTempTv, mTimeTv, mHotWindTv;
	private ClickListener mClickListener;
	private PluginNewWheelView mBakeModelWheel; // 烘烤模式
	private PluginNewWheelView mTempWheel; // 温度
	private PluginNewWheelView mTimeWheel; // 时间
	private PluginNewWheelView mHotWindWheel; // 风炉模式

	private View mEditStatusView;

	public Resources mRes;
	private Gson mGson;
	private String mJson;
	private boolean mIsNumber = true;
	private int mDivider = 1;
	private int minValue = 1, maxValue = 100;
	private boolean mHasOn = false;
	private String mLabel;
	private int mScreenHeight;
	private int mScreenWidth;

	private boolean timeChanged = false;
	private boolean timeScrolled = false;

	/**
	 * Item order matters: bake indexes 0, 1 and 2 are stored as load low bits 0x02, 0x01 and 0x03
	 * by setStepList and hasChanged, and read back by getBakeModelIndex.
	 */
	private String[] mBakeModels = { "上火", "下火", "猛火" };
	/**
	 * Item 1 of the hot-wind wheel sets bit 0x04 of the load value.
	 */
	private String[] mHotWinds = { "关", "开" };
	/**
	 * One label per step position; its length of 7 is the step cap that the add handlers and
	 * setNextBtnVisible test against.
	 */
	private String[] mNextTips = { "第一步", "第二步", "第三步", "第四步", "第五步", "第六步", "第七步" };

	private SmartModeBean mSmart;
	private String mTitle = "";
	/**
	 * Zero-based step shown on the wheels; it selects which numbered slot of mSmart is read and
	 * written.
	 */
	private int mStepPostion = 0;
	/**
	 * Slot index 0, 1 or 2, choosing custom1, custom2 or custom3 of SmartBean on load and on save.
	 */
	private int mCustomIndex = -1;
	/**
	 * Number of steps in use; it stays 1 for a new program and is taken from the bean's step count
	 * when editing.
	 */
	private int CUSTOM_STEPS = 1;
	/**
	 * True when a saved program was found; it switches between the single add button and the edit
	 * toolbar.
	 */
	private boolean mIsEdit = false;
	/**
	 * Per-position flag set to 1 when a step is added in edit mode, and cleared once that step is
	 * saved or dropped; it makes the previous and add handlers ask before leaving such a step.
	 */
	private int[] mEditAddNews = { 0, 0, 0, 0, 0, 0, 0 };
	private String mDeviceId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_plugin_custom);
		mRes = that.getResources();

		// Arguments come from the Bundle passed to onCreate; getInt yields 0 for a missing key, so
		// the first slot is the default.
		mCustomIndex = savedInstanceState.getInt("custom_index");
		mTitle = savedInstanceState.getString("title");
		mDeviceId = savedInstanceState.getString("device_id");

		mJson = savedInstanceState.getString("custom_json");
		LogX.d(LOG_TAG, "---xyg---custom_json====" + mJson);
		mGson = new Gson();
		// Missing or empty JSON, or an index other than 0 to 2, leaves mSmart null and falls
		// through to a new program.
		if (mJson != null && !mJson.isEmpty()) {
			SmartBean smartBean = mGson.fromJson(mJson, SmartBean.class);
			if (mCustomIndex == 0) {
				mSmart = smartBean.getCustom1();
			} else if (mCustomIndex == 1) {
				mSmart = smartBean.getCustom2();
			} else if (mCustomIndex == 2) {
				mSmart = smartBean.getCustom3();
			}
		}
		if (mSmart == null) {
			mSmart = new SmartModeBean();
		} else {
			// An existing program opens in edit mode at step 0 with its stored step count.
			CUSTOM_STEPS = mSmart.getStep();
			mIsEdit = true;
		}
		LogX.d(LOG_TAG, "init----steps===" + mSmart.getStrCmd());

		// The wheels must be found and given adapters before updateWheel fills them with step 0's
		// values.
		initWheel();
		updateWheel(mStepPostion);

		mBackView = findViewById(R.id.apk_titlebar_back_layout);
		mBackIv = (ImageView) findViewById(R.id.apk_titlebar_back_iv);
		mSaveBtn = (Button) findViewById(R.id.apk_titlebar_right_btn);
		mSaveBtn.setVisibility(View.VISIBLE);
		mAddNextBigBtn = (Button) findViewById(R.id.apk_next_btn);
		mEditStatusView = findViewById(R.id.apk_editstatus_view);

		mDelThisBtn = (Button) findViewById(R.id.apk_custom_del_this_btn);
		mDelLeftBtn = (Button) findViewById(R.id.apk_custom_del_left_btn);
		mPreStepBtn = (Button) findViewById(R.id.apk_custom_prestep_btn);
		mNextStepBtn = (Button) findViewById(R.id.apk_custom_nextstep_btn);
		mAddNextSmallBtn = (Button) findViewById(R.id.apk_custom_add_next_btn);
		mClickListener = new ClickListener();

		mAddNextBigBtn.setOnClickListener(mClickListener);
		mBackView.setOnClickListener(mClickListener);
		mBackIv.setOnClickListener(mClickListener);
		mSaveBtn.setOnClickListener(mClickListener);

		mDelThisBtn.setOnClickListener(mClickListener);
		mDelLeftBtn.setOnClickListener(mClickListener);
		mPreStepBtn.setOnClickListener(mClickListener);
		mNextStepBtn.setOnClickListener(mClickListener);
		mAddNextSmallBtn.setOnClickListener(mClickListener);

		mTitleTv = (TextView) findViewById(R.id.apk_titlebar_title_tv);
		mTitleTv.setText(mTitle);

		mNextTipsTv = (TextView) findViewById(R.id.apk_next_tips1);

		// Button visibility depends on mIsEdit and CUSTOM_STEPS, so it runs only after both are
		// set above.
		setEditStatusView(mIsEdit);
		setNextBtnVisible(mStepPostion, mIsEdit);
		updateNextTips(mStepPostion);
	}

	private void updateNextTips(int step) {
		mNextTipsTv.setText(mNextTips[step]);
	}

	/**
	 * In edit mode the big add button gives way to the edit toolbar of delete, previous, next and
	 * add buttons; otherwise only the big add button shows. The choice reads mIsEdit.
	 */
	private void setEditStatusView(boolean isEdit) {
		if (mIsEdit) {
			mAddNextBigBtn.setVisibility(View.GONE);
			mEditStatusView.setVisibility(View.VISIBLE);
		} else {
			mEditStatusView.setVisibility(View.GONE);
			mAddNextBigBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Button layout for a step just created with the small add button. Delete and next are hidden
	 * and previous is shown so the user can go back. Add stays visible only below position 6, so a
	 * seventh step can still follow.
	 */
	private void setNewStepVisible(int newStep, boolean isEdit) {
		if (isEdit) {
			mDelThisBtn.setVisibility(View.GONE);
			mDelLeftBtn.setVisibility(View.GONE);
			mNextStepBtn.setVisibility(View.GONE);
			mPreStepBtn.setVisibility(View.VISIBLE);

			if (newStep < 6) {
				mAddNextSmallBtn.setVisibility(View.VISIBLE);
			} else {
				mAddNextSmallBtn.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * In edit mode the last step (CUSTOM_STEPS - 1) shows delete-this, plus add while fewer than
	 * seven steps exist; any earlier step shows delete-this, delete-remaining and next. Previous
	 * is hidden on step 0. With seven steps the last is position 6, so previous shows there and
	 * add is hidden. Outside edit mode the big add button turns INVISIBLE at position 6, keeping
	 * its space. Example: CUSTOM_STEPS 3 at step 1 shows delete-this, delete-remaining, previous
	 * and next.
	 */
	private void setNextBtnVisible(int step, boolean isEdit) {
		if (isEdit) {
			if (CUSTOM_STEPS < 7) {
				if ((CUSTOM_STEPS - 1) == step) {
					mDelThisBtn.setVisibility(View.VISIBLE);
					mDelLeftBtn.setVisibility(View.GONE);
					if (step == 0) {
						mPreStepBtn.setVisibility(View.GONE);
					} else {
						mPreStepBtn.setVisibility(View.VISIBLE);
					}
					mNextStepBtn.setVisibility(View.GONE);
					mAddNextSmallBtn.setVisibility(View.VISIBLE);
				} else {
					mDelThisBtn.setVisibility(View.VISIBLE);
					mDelLeftBtn.setVisibility(View.VISIBLE);
					if (step == 0) {
						mPreStepBtn.setVisibility(View.GONE);
					} else {
						mPreStepBtn.setVisibility(View.VISIBLE);
					}
					mNextStepBtn.setVisibility(View.VISIBLE);
					mAddNextSmallBtn.setVisibility(View.GONE);
				}
			} else if (CUSTOM_STEPS == 7) {
				if ((CUSTOM_STEPS - 1) == step) {
					mDelThisBtn.setVisibility(View.VISIBLE);
					mDelLeftBtn.setVisibility(View.GONE);
					mPreStepBtn.setVisibility(View.VISIBLE);
					mNextStepBtn.setVisibility(View.GONE);
					mAddNextSmallBtn.setVisibility(View.GONE);
				} else {
					mDelThisBtn.setVisibility(View.VISIBLE);
					mDelLeftBtn.setVisibility(View.VISIBLE);
					if (step == 0) {
						mPreStepBtn.setVisibility(View.GONE);
					} else {
						mPreStepBtn.setVisibility(View.VISIBLE);
					}
					mNextStepBtn.setVisibility(View.VISIBLE);
					mAddNextSmallBtn.setVisibility(View.GONE);
				}
			}
		} else {
			if (mStepPostion == (mNextTips.length - 1)) {
				mAddNextBigBtn.setVisibility(View.INVISIBLE);
			} else {
				mAddNextBigBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Loads the stored load, minutes and temperature of slot step+1 into the wheels; positions
	 * outside 0 to 6 keep the defaults of load 2, 1 minute and 40 degrees, the same values used to
	 * reset an emptied slot.
	 */
	private void updateWheel(int step) {
		int loan = 2;
		int time = 1;
		int temp = 40;
		switch (step) {
		case 0:
			loan = mSmart.getLoad1();
			time = mSmart.getTimerMinute1();
			temp = mSmart.getTemperature1();
			break;
		case 1:
			loan = mSmart.getLoad2();
			time = mSmart.getTimerMinute2();
			temp = mSmart.getTemperature2();
			break;
		case 2:
			loan = mSmart.getLoad3();
			time = mSmart.getTimerMinute3();
			temp = mSmart.getTemperature3();
			break;
		case 3:
			loan = mSmart.getLoad4();
			time = mSmart.getTimerMinute4();
			temp = mSmart.getTemperature4();
			break;
		case 4:
			loan = mSmart.getLoad5();
			time = mSmart.getTimerMinute5();
			temp = mSmart.getTemperature5();
			break;
		case 5:
			loan = mSmart.getLoad6();
			time = mSmart.getTimerMinute6();
			temp = mSmart.getTemperature6();
			break;
		case 6:
			loan = mSmart.getLoad7();
			time = mSmart.getTimerMinute7();
			temp = mSmart.getTemperature7();
			break;
		}

		// Minutes start at 1, so the item is minutes - 1; 25 minutes selects item 24.
		mTimeWheel.setCurrentItem(time - 1);
		// Both low load bits set (bake index 2) allow up to 230 degrees, otherwise up to 200; the
		// adapter is swapped before the position is set, so the index lands in the matching range.
		if ((loan & 0x03) == 0x03) {
			PluginNewNumericWheelAdapter tempAdapter = new PluginNewNumericWheelAdapter(that, 40, 230, "%02d");
			tempAdapter.setDivider(5);
			tempAdapter.setItemResource(R.layout.plugin_wheel_text_item);
			tempAdapter.setItemTextResource(R.id.plugin_wheel_item_tv);
			mTempWheel.setWheelForeground(R.drawable.apk_time_right_wheel_select_bg);
			mTempWheel.setViewAdapter(tempAdapter);
		} else {
			PluginNewNumericWheelAdapter tempAdapter = new PluginNewNumericWheelAdapter(that, 40, 200, "%02d");
			tempAdapter.setDivider(5);
			tempAdapter.setItemResource(R.layout.plugin_wheel_text_item);
			tempAdapter.setItemTextResource(R.id.plugin_wheel_item_tv);
			mTempWheel.setWheelForeground(R.drawable.apk_time_right_wheel_select_bg);
			mTempWheel.setViewAdapter(tempAdapter);
			mTempWheel.setDrawShadows(false);
			mTempWheel.setCyclic(true);
		}
		// Temperatures step by 5 from 40, so 180 degrees selects item (180 - 40) / 5 = 28.
		mTempWheel.setCurrentItem((temp - 40) / 5);
		// Hot wind comes from bit 0x04 and bake mode from the two low bits; a load of 7 gives hot
		// wind on and bake index 2.
		mHotWindWheel.setCurrentItem(((loan & 0x04) == 0x04) ? 1 : 0);
		mBakeModelWheel.setCurrentItem(getBakeModelIndex(loan));
	}

	/**
	 * Only logs the bake wheel position; the temperature range change happens when scrolling
	 * finishes.
	 */
	OnPluginNewWheelChangedListener wheelListener = new OnPluginNewWheelChangedListener() {
		public void onChanged(PluginNewWheelView wheel, int oldValue, int newValue) {
			LogX.d(LOG_TAG, "onChanged---getCurrentItem" + mBakeModelWheel.getCurrentItem());
		}
	};

	/**
	 * Attached only to the bake wheel in initWheel.
	 */
	OnPluginNewWheelScrollListener scrollListener = new OnPluginNewWheelScrollListener() {
		public void onScrollingStarted(PluginNewWheelView wheel) {
			timeScrolled = true;
			LogX.d(LOG_TAG, "onScrollingStarted");
		}

		public void onScrollingFinished(PluginNewWheelView wheel) {
			timeScrolled = false;
			LogX.d(LOG_TAG, "onScrollingFinished");
			// Bake index 2 widens the temperature wheel to 40..230, and any other choice restores
			// 40..200 with cyclic scrolling. The temperature wheel's current item is not reset, so
			// the same item index stays selected across the swap.
			if (2 == mBakeModelWheel.getCurrentItem()) {
				PluginNewNumericWheelAdapter tempAdapter = new PluginNewNumericWheelAdapter(that, 40, 230, "%02d");
				tempAdapter.setDivider(5);
				tempAdapter.setItemResource(R.layout.plugin_wheel_text_item);
				tempAdapter.setItemTextResource(R.id.plugin_wheel_item_tv);
				mTempWheel.setWheelForeground(R.drawable.apk_time_right_wheel_select_bg);
				mTempWheel.setViewAdapter(tempAdapter);
			} else {
				PluginNewNumericWheelAdapter tempAdapter = new PluginNewNumericWheelAdapter(that, 40, 200, "%02d");
				tempAdapter.setDivider(5);
				tempAdapter.setItemResource(R.layout.plugin_wheel_text_item);
				tempAdapter.setItemTextResource(R.id.plugin_wheel_item_tv);
				mTempWheel.setWheelForeground(R.drawable.apk_time_right_wheel_select_bg);
				mTempWheel.setViewAdapter(tempAdapter);
				mTempWheel.setDrawShadows(false);
				mTempWheel.setCyclic(true);
			}

		}
	};

	/**
	 * Inverse of the load encoding in setStepList: 0x02 gives 0, 0x01 gives 1 and 0x03 gives 2,
	 * while no low bits falls back to 0. Bit 0x04 is masked off, so a load of 6 also gives 0.
	 */
	private int getBakeModelIndex(int loan) {
		int l = (loan & 0x03);
		if (l == 0x03) {
			return 2;
		} else if (l == 0x02) {
			return 0;
		} else if (l == 0x01) {
			return 1;
		}
		return 0;
	}

	/**
	 * Finds the wheels and their labels and sizes them from the screen width, then gives each
	 * wheel its adapter; the temperature wheel starts at 40..200 until updateWheel or the scroll
	 * listener swaps it.
	 */
	private void initWheel() {
		mBakeModelTv = (TextView) findViewById(R.id.plugin_bakemodel_tip_tv);
		mTempTv = (TextView) findViewById(R.id.plugin_temp_tip_tv);
		mTimeTv = (TextView) findViewById(R.id.plugin_time_tip_tv);
		mHotWindTv = (TextView) findViewById(R.id.plugin_hotwind_tip_tv);

		mBakeModelWheel = (PluginNewWheelView) findViewById(R.id.apk_bake_model_wheelview1);
		mTempWheel = (PluginNewWheelView) findViewById(R.id.apk_temp_wheelview1);
		mTimeWheel = (PluginNewWheelView) findViewById(R.id.apk_time_wheelview1);
		mHotWindWheel = (PluginNewWheelView) findViewById(R.id.apk_hotwind_wheelview1);

		// Screen width must be read before setWheelItemSize uses it.
		getScreenDisplay();
		setWheelItemSize();

		PluginNewArrayWheelAdapter<String> bakeAdapter = new PluginNewArrayWheelAdapter<String>(that, mBakeModels);
		bakeAdapter.setItemResource(R.layout.plugin_wheel_text_item);
		bakeAdapter.setItemTextResource(R.id.plugin_wheel_item_tv);
		mBakeModelWheel.setWheelForeground(R.drawable.apk_time_left_wheel_select_bg);
		mBakeModelWheel.setDrawShadows(false);
		mBakeModelWheel.setViewAdapter(bakeAdapter);
		mBakeModelWheel.addChangingListener(wheelListener);
		mBakeModelWheel.addScrollingListener(scrollListener);

		PluginNewNumericWheelAdapter tempAdapter = new PluginNewNumericWheelAdapter(that, 40, 200, "%02d");
		tempAdapter.setDivider(5);
		tempAdapter.setItemResource(R.layout.plugin_wheel_text_item);
		tempAdapter.setItemTextResource(R.id.plugin_wheel_item_tv);
		mTempWheel.setWheelForeground(R.drawable.apk_time_right_wheel_select_bg);
		mTempWheel.setViewAdapter(tempAdapter);
		mTempWheel.setDrawShadows(false);
		mTempWheel.setCyclic(true);

		// Minutes run from 1 to 99 in steps of 1, which updateWheel relies on when it subtracts 1.
		PluginNewNumericWheelAdapter timeAdapter = new PluginNewNumericWheelAdapter(that, 1, 99, "%02d");
		timeAdapter.setDivider(1);
		timeAdapter.setItemResource(R.layout.plugin_wheel_text_item);
		timeAdapter.setItemTextResource(R.id.plugin_wheel_item_tv);
		mTimeWheel.setWheelForeground(R.drawable.apk_time_right_wheel_select_bg);
		mTimeWheel.setViewAdapter(timeAdapter);
		mTimeWheel.setDrawShadows(false);
		mTimeWheel.setCyclic(true);

		PluginNewArrayWheelAdapter<String> hotWindAdapter = new PluginNewArrayWheelAdapter<String>(that, mHotWinds);
		hotWindAdapter.setItemResource(R.layout.plugin_wheel_text_item);
		hotWindAdapter.setItemTextResource(R.id.plugin_wheel_item_tv);
		mHotWindWheel.setWheelForeground(R.drawable.apk_time_right_wheel_select_bg);
		mHotWindWheel.setDrawShadows(false);
		mHotWindWheel.setViewAdapter(hotWindAdapter);
	}

	private void getScreenDisplay() {
		DisplayMetrics dm = that.getResources().getDisplayMetrics();
		mScreenHeight = dm.heightPixels;
		mScreenWidth = dm.widthPixels;
	}

	/**
	 * Splits the screen width 4:3:3:3 over the four columns. On a 1080-pixel screen the bake
	 * column gets 1080 * 4 / 13 = 332 and each other column 249, and integer division leaves one
	 * pixel over. Each label reuses its wheel's LayoutParams object, so a label and its wheel
	 * share one width.
	 */
	private void setWheelItemSize() {
		ViewGroup.LayoutParams bakeModelParam = mBakeModelWheel.getLayoutParams();
		bakeModelParam.width = mScreenWidth * 4 / 13;
		mBakeModelWheel.setLayoutParams(bakeModelParam);

		ViewGroup.LayoutParams tempParam = mTempWheel.getLayoutParams();
		tempParam.width = mScreenWidth * 3 / 13;
		mTempWheel.setLayoutParams(tempParam);

		ViewGroup.LayoutParams timeParam = mTimeWheel.getLayoutParams();
		timeParam.width = mScreenWidth * 3 / 13;
		mTimeWheel.setLayoutParams(timeParam);

		ViewGroup.LayoutParams hotWindParam = mHotWindWheel.getLayoutParams();
		hotWindParam.width = mScreenWidth * 3 / 13;
		mHotWindWheel.setLayoutParams(hotWindParam);

		mBakeModelTv.setLayoutParams(bakeModelParam);
		mTempTv.setLayoutParams(tempParam);
		mTimeTv.setLayoutParams(timeParam);
		mHotWindTv.setLayoutParams(hotWindParam);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Portrait is requested on every resume, before the superclass call.
		that.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onResume();
	}

	/**
	 * Handles every button. Moving to another step reloads the wheels from mSmart, so wheel edits
	 * survive only where setStepList runs first.
	 */
	public class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.apk_titlebar_back_layout:
			case R.id.apk_titlebar_back_iv:
				// Leaves without writing; edits already saved through the step dialogs stay in
				// preferences.
				that.finish();
				break;
			case R.id.apk_titlebar_right_btn:// 保存
				// Writes the shown step, records the step count and persists the slot; result code
				// 1 with the slot index tells the caller which slot changed.
				setStepList();
				mSmart.setStep(CUSTOM_STEPS);
				saveSteps(mSmart);
				Intent intent = new Intent();
				intent.putExtra("custom_index", mCustomIndex);
				that.setResult(1, intent);
				that.finish();
				break;
			case R.id.apk_next_btn: // 添加步骤
				// Position 6 is the seventh and last step, so adding is refused with a toast.
				if (mStepPostion == (mNextTips.length - 1)) {
					Toast.makeText(that, mRes.getString(R.string.apk_custom_maxstep_txt), Toast.LENGTH_SHORT).show();
					break;
				}
				// Current wheel values go into their slot before the position moves, because
				// updateViews then reloads the wheels from the new slot. Nothing is persisted
				// until save.
				setStepList();
				CUSTOM_STEPS++;
				mStepPostion++;
				updateViews();
				break;

			case R.id.apk_custom_del_this_btn:
				final PluginClearDataDialog dialog1 = new PluginClearDataDialog(that, R.style.PluginTimeSetDialog,
						new OnPluginDialogCallback() {
							@Override
							public void onSure(int identity, String result) {
								// removeThisStep shifts later slots down and lowers the count.
								// Deleting the only step leaves 0 steps: the slot is cleared by
								// saving null and the screen closes with update_views set, so the
								// position of -1 it leaves is never shown.
								removeThisStep();
								if (CUSTOM_STEPS == 0) {
									saveSteps(null);
									Intent intent = new Intent();
									intent.putExtra("update_views", "true");
									intent.putExtra("custom_index", mCustomIndex);
									that.setResult(1, intent);
									that.finish();
								} else {
									saveSteps(mSmart);
									updateViews();
								}
							}

							@Override
							public void onCancel(int identity) {
							}
						});
				dialog1.show();
				dialog1.setMessage(mRes.getString(R.string.apk_step_delthis_txt));
				break;
			case R.id.apk_custom_del_left_btn:
				final PluginClearDataDialog dialog2 = new PluginClearDataDialog(that, R.style.PluginTimeSetDialog,
						new OnPluginDialogCallback() {
							@Override
							public void onSure(int identity, String result) {
								// Cuts the program at the current step and persists it at once.
								removeAllRemainSteps();
								saveSteps(mSmart);
								updateViews();
							}

							@Override
							public void onCancel(int identity) {
							}
						});
				dialog2.show();
				dialog2.setMessage(mRes.getString(R.string.apk_step_delleft_txt));
				break;
			case R.id.apk_custom_prestep_btn:
				// A step added in edit mode and not yet saved. Confirming saves it with the
				// enlarged count; cancelling drops it by lowering CUSTOM_STEPS again before moving
				// back.
				if (mEditAddNews[mStepPostion] == 1) {
					final PluginClearDataDialog dialog3 = new PluginClearDataDialog(that, R.style.PluginTimeSetDialog,
							new OnPluginDialogCallback() {
								@Override
								public void onSure(int identity, String result) {
									setStepList();
									mSmart.setStep(CUSTOM_STEPS);
									saveSteps(mSmart);
									mEditAddNews[mStepPostion] = 0;
									mStepPostion--;
									updateViews();
								}

								@Override
								public void onCancel(int identity) {
									mEditAddNews[mStepPostion] = 0;
									CUSTOM_STEPS--;
									mStepPostion--;
									updateViews();
								}
							});
					dialog3.show();
					dialog3.setMessage(mRes.getString(R.string.apk_save_new_setp_txt));
				} else if (hasChanged(mStepPostion)) {
					final PluginClearDataDialog dialog3 = new PluginClearDataDialog(that, R.style.PluginTimeSetDialog,
							new OnPluginDialogCallback() {
								@Override
								public void onSure(int identity, String result) {
									setStepList();
									saveSteps(mSmart);
									mStepPostion--;
									updateViews();
								}

								@Override
								public void onCancel(int identity) {
									mStepPostion--;
									updateViews();
								}
							});
					dialog3.show();
					dialog3.setMessage(mRes.getString(R.string.apk_save_edit_setp_txt));
				} else {
					mStepPostion--;
					updateViews();
				}
				break;
			case R.id.apk_custom_nextstep_btn:
				// Same save-or-discard prompt as for previous, moving forward instead.
				if (hasChanged(mStepPostion)) {
					final PluginClearDataDialog dialog4 = new PluginClearDataDialog(that, R.style.PluginTimeSetDialog,
							new OnPluginDialogCallback() {
								@Override
								public void onSure(int identity, String result) {
									setStepList();
									saveSteps(mSmart);
									mStepPostion++;
									updateViews();
								}

								@Override
								public void onCancel(int identity) {
									mStepPostion++;
									updateViews();
								}
							});
					dialog4.show();
					dialog4.setMessage(mRes.getString(R.string.apk_save_edit_setp_txt));
				} else {
					mStepPostion++;
					updateViews();
				}
				break;
			case R.id.apk_custom_add_next_btn:
				if (mStepPostion == (mNextTips.length - 1)) {
					Toast.makeText(that, mRes.getString(R.string.apk_custom_maxstep_txt), Toast.LENGTH_SHORT).show();
					break;
				}
				// The shown step is itself new and unsaved, so it must be saved before another is
				// added; cancelling stays on this step.
				if (mEditAddNews[mStepPostion] == 1) {
					final PluginClearDataDialog dialog3 = new PluginClearDataDialog(that, R.style.PluginTimeSetDialog,
							new OnPluginDialogCallback() {
								@Override
								public void onSure(int identity, String result) {
									setStepList();
									mSmart.setStep(CUSTOM_STEPS);
									saveSteps(mSmart);
									mEditAddNews[mStepPostion] = 0;
									CUSTOM_STEPS++;
									mStepPostion++;
									// The step just opened is flagged as new, so previous and add
									// will prompt for it.
									mEditAddNews[mStepPostion] = 1;
									updateNextTips(mStepPostion);
									// Only the tips, the wheels and setNewStepVisible are
									// refreshed here, not setNextBtnVisible, so the new step gets
									// its own button layout.
									updateWheel(mStepPostion);
									setNewStepVisible(mStepPostion, mIsEdit);
								}

								@Override
								public void onCancel(int identity) {
								}
							});
					dialog3.show();
					dialog3.setOkBtnText(mRes.getString(R.string.apk_save_txt));
					dialog3.setCancelBtnText(mRes.getString(R.string.plugin_dialog_cancel));
					dialog3.setMessage(mRes.getString(R.string.apk_save_current_setp_txt));

				} else {
					// The count rises at once, but mSmart's step count and preferences change only
					// when a step is later saved.
					CUSTOM_STEPS++;
					setStepList();
					mStepPostion++;
					mEditAddNews[mStepPostion] = 1;
					updateNextTips(mStepPostion);
					updateWheel(mStepPostion);
					setNewStepVisible(mStepPostion, mIsEdit);
				}
				break;
			}
		}
	}

	/**
	 * Deletes slot mStepPostion+1 by copying each later slot one place down and resetting slot 7
	 * to seconds 0, minute 1, temperature 40, conditions 0 and load 2. Example: with four steps at
	 * position 1, slots 2 and 3 take the values of slots 3 and 4, and the count drops to 3.
	 */
	private void removeThisStep() {
		// Blocks run in ascending slot order so each slot copies its successor before that
		// successor is overwritten; running them in reverse would fill the shifted slots with the
		// reset values.
		if (mStepPostion == 0) {
			mSmart.setTimerSecond1(mSmart.getTimerSecond2());
			mSmart.setTimerMinute1(mSmart.getTimerMinute2());
			mSmart.setTemperature1(mSmart.getTemperature2());
			mSmart.setConditions1(mSmart.getConditions2());
			mSmart.setLoad1(mSmart.getLoad2());
		}
		if (mStepPostion == 0 || mStepPostion == 1) {
			mSmart.setTimerSecond2(mSmart.getTimerSecond3());
			mSmart.setTimerMinute2(mSmart.getTimerMinute3());
			mSmart.setTemperature2(mSmart.getTemperature3());
			mSmart.setConditions2(mSmart.getConditions3());
			mSmart.setLoad2(mSmart.getLoad3());
		}
		if (mStepPostion == 0 || mStepPostion == 1 || mStepPostion == 2) {
			mSmart.setTimerSecond3(mSmart.getTimerSecond4());
			mSmart.setTimerMinute3(mSmart.getTimerMinute4());
			mSmart.setTemperature3(mSmart.getTemperature4());
			mSmart.setConditions3(mSmart.getConditions4());
			mSmart.setLoad3(mSmart.getLoad4());
		}
		if (mStepPostion == 0 || mStepPostion == 1 || mStepPostion == 2 || mStepPostion == 3) {
			mSmart.setTimerSecond4(mSmart.getTimerSecond5());
			mSmart.setTimerMinute4(mSmart.getTimerMinute5());
			mSmart.setTemperature4(mSmart.getTemperature5());
			mSmart.setConditions4(mSmart.getConditions5());
			mSmart.setLoad4(mSmart.getLoad5());
		}
		if (mStepPostion == 0 || mStepPostion == 1 || mStepPostion == 2 || mStepPostion == 3 || mStepPostion == 4) {
			mSmart.setTimerSecond5(mSmart.getTimerSecond6());
			mSmart.setTimerMinute5(mSmart.getTimerMinute6());
			mSmart.setTemperature5(mSmart.getTemperature6());
			mSmart.setConditions5(mSmart.getConditions6());
			mSmart.setLoad5(mSmart.getLoad6());
		}
		if (mStepPostion == 0 || mStepPostion == 1 || mStepPostion == 2 || mStepPostion == 3 || mStepPostion == 4
				|| mStepPostion == 5) {
			mSmart.setTimerSecond6(mSmart.getTimerSecond7());
			mSmart.setTimerMinute6(mSmart.getTimerMinute7());
			mSmart.setTemperature6(mSmart.getTemperature7());
			mSmart.setConditions6(mSmart.getConditions7());
			mSmart.setLoad6(mSmart.getLoad7());
		}
		if (mStepPostion == 0 || mStepPostion == 1 || mStepPostion == 2 || mStepPostion == 3 || mStepPostion == 4
				|| mStepPostion == 5 || mStepPostion == 6) {
			mSmart.setTimerSecond7(0);
			mSmart.setTimerMinute7(1);
			mSmart.setTemperature7(40);
			mSmart.setConditions7(0);
			mSmart.setLoad7(2);
		}
		// Deleting the last step moves the view back to the new last step, e.g. deleting position
		// 2 of 3 shows position 1; deleting an earlier step keeps the position, which now shows
		// the step that followed.
		if (mStepPostion == (CUSTOM_STEPS - 1)) {
			mStepPostion--;
		}
		CUSTOM_STEPS--;
		mSmart.setStep(CUSTOM_STEPS);
	}

	/**
	 * Resets every slot after the current one to the same defaults and makes the current step the
	 * last. At position 2, slots 4 to 7 are reset and the count becomes 3; at position 6 nothing
	 * is reset.
	 */
	private void removeAllRemainSteps() {

		if (mStepPostion == 0) {
			mSmart.setTimerSecond2(0);
			mSmart.setTimerMinute2(1);
			mSmart.setTemperature2(40);
			mSmart.setConditions2(0);
			mSmart.setLoad2(2);
		}
		if (mStepPostion == 0 || mStepPostion == 1) {
			mSmart.setTimerSecond3(0);
			mSmart.setTimerMinute3(1);
			mSmart.setTemperature3(40);
			mSmart.setConditions3(0);
			mSmart.setLoad3(2);
		}
		if (mStepPostion == 0 || mStepPostion == 1 || mStepPostion == 2) {
			mSmart.setTimerSecond4(0);
			mSmart.setTimerMinute4(1);
			mSmart.setTemperature4(40);
			mSmart.setConditions4(0);
			mSmart.setLoad4(2);
		}
		if (mStepPostion == 0 || mStepPostion == 1 || mStepPostion == 2 || mStepPostion == 3) {
			mSmart.setTimerSecond5(0);
			mSmart.setTimerMinute5(1);
			mSmart.setTemperature5(40);
			mSmart.setConditions5(0);
			mSmart.setLoad5(2);
		}
		if (mStepPostion == 0 || mStepPostion == 1 || mStepPostion == 2 || mStepPostion == 3 || mStepPostion == 4) {
			mSmart.setTimerSecond6(0);
			mSmart.setTimerMinute6(1);
			mSmart.setTemperature6(40);
			mSmart.setConditions6(0);
			mSmart.setLoad6(2);
		}
		if (mStepPostion == 0 || mStepPostion == 1 || mStepPostion == 2 || mStepPostion == 3 || mStepPostion == 4
				|| mStepPostion == 5) {
			mSmart.setTimerSecond7(0);
			mSmart.setTimerMinute7(1);
			mSmart.setTemperature7(40);
			mSmart.setConditions7(0);
			mSmart.setLoad7(2);
		}
		CUSTOM_STEPS = mStepPostion + 1;
		mSmart.setStep(CUSTOM_STEPS);
	}

	/**
	 * Refreshes the tips, wheels and buttons for mStepPostion; call it after each change of
	 * position or step count.
	 */
	private void updateViews() {
		updateNextTips(mStepPostion);
		updateWheel(mStepPostion);
		setNextBtnVisible(mStepPostion, mIsEdit);
	}

	/**
	 * Rebuilds load, temperature and minutes from the wheels as setStepList does, then compares
	 * them with the stored slot. Seconds and conditions are not compared; setStepList writes both
	 * as 0. Wheel texts are parsed back as numbers, so a time shown as 05 compares as 5.
	 */
	private boolean hasChanged(int step) {

		int saveLoad = 2;
		switch (mBakeModelWheel.getCurrentItem()) {
		case 0:
			saveLoad = 2;
			break;
		case 1:
			saveLoad = 1;
			break;
		case 2:
			saveLoad = 3;
			break;
		}
		// Hot wind on adds bit 0x04: bake index 2 with hot wind gives 3 + 4 = 7.
		if ((mHotWindWheel.getCurrentItem() == 1)) {
			saveLoad = saveLoad + 4;
		}

		int saveTemp = Integer.valueOf(((PluginNewNumericWheelAdapter) mTempWheel.getViewAdapter())
				.getItemText(mTempWheel.getCurrentItem()).toString());
		int saveTime = Integer.valueOf(((PluginNewNumericWheelAdapter) mTimeWheel.getViewAdapter())
				.getItemText(mTimeWheel.getCurrentItem()).toString());

		int loan = 2;
		int time = 1;
		int temp = 40;
		switch (step) {
		case 0:
			loan = mSmart.getLoad1();
			time = mSmart.getTimerMinute1();
			temp = mSmart.getTemperature1();
			break;
		case 1:
			loan = mSmart.getLoad2();
			time = mSmart.getTimerMinute2();
			temp = mSmart.getTemperature2();
			break;
		case 2:
			loan = mSmart.getLoad3();
			time = mSmart.getTimerMinute3();
			temp = mSmart.getTemperature3();
			break;
		case 3:
			loan = mSmart.getLoad4();
			time = mSmart.getTimerMinute4();
			temp = mSmart.getTemperature4();
			break;
		case 4:
			loan = mSmart.getLoad5();
			time = mSmart.getTimerMinute5();
			temp = mSmart.getTemperature5();
			break;
		case 5:
			loan = mSmart.getLoad6();
			time = mSmart.getTimerMinute6();
			temp = mSmart.getTemperature6();
			break;
		case 6:
			loan = mSmart.getLoad7();
			time = mSmart.getTimerMinute7();
			temp = mSmart.getTemperature7();
			break;
		}

		if ((saveTime != time) || (saveTemp != temp) || (saveLoad != loan)) {
			return true;
		}

		return false;
	}

	/**
	 * Builds a new SmartBean with only the slot for mCustomIndex set, where null clears it, and
	 * stores its Gson JSON in preferences under vsmart_json; an index outside 0 to 2 stores a bean
	 * with no slot set.
	 */
	private void saveSteps(SmartModeBean bean) {
		if (bean != null) {
			String step = bean.getStrCmd();
			LogX.d(LOG_TAG, "steps====" + step);
		}

		Gson gson = new Gson();
		SmartBean smartBean = new SmartBean();
		switch (mCustomIndex) {
		case 0:
			smartBean.setCustom1(bean);
			break;
		case 1:
			smartBean.setCustom2(bean);
			break;
		case 2:
			smartBean.setCustom3(bean);
			break;
		}
		String json = gson.toJson(smartBean, SmartBean.class);
		LogX.d(LOG_TAG, "steps--json====" + json);
		VOvenSpUtils.putString(that, "vsmart_json", json);

	}

	/**
	 * Writes the wheel values into slot mStepPostion+1 of mSmart, with seconds and conditions
	 * fixed at 0. Load is the bake bits plus 4 for hot wind, e.g. bake index 1 with hot wind gives
	 * 5. It does not touch the step count.
	 */
	private void setStepList() {
		int saveLoad = 2;
		switch (mBakeModelWheel.getCurrentItem()) {
		case 0:
			saveLoad = 2;
			break;
		case 1:
			saveLoad = 1;
			break;
		case 2:
			saveLoad = 3;
			break;
		}
		if ((mHotWindWheel.getCurrentItem() == 1)) {
			saveLoad = saveLoad + 4;
		}

		int saveCondition = 0;
		// Values come from the adapter's item text rather than the index, so they are the
		// temperature and minutes shown, parsed as integers below.
		String saveTemp = ((PluginNewNumericWheelAdapter) mTempWheel.getViewAdapter())
				.getItemText(mTempWheel.getCurrentItem()).toString();
		String saveTime = ((PluginNewNumericWheelAdapter) mTimeWheel.getViewAdapter())
				.getItemText(mTimeWheel.getCurrentItem()).toString();

		switch (mStepPostion) {
		case 0:
			mSmart.setTimerSecond1(0);
			mSmart.setTimerMinute1(Integer.valueOf(saveTime));
			mSmart.setTemperature1(Integer.valueOf(saveTemp));
			mSmart.setConditions1(saveCondition);
			mSmart.setLoad1(saveLoad);
			break;
		case 1:
			mSmart.setTimerSecond2(0);
			mSmart.setTimerMinute2(Integer.valueOf(saveTime));
			mSmart.setTemperature2(Integer.valueOf(saveTemp));
			mSmart.setConditions2(saveCondition);
			mSmart.setLoad2(saveLoad);
			break;
		case 2:
			mSmart.setTimerSecond3(0);
			mSmart.setTimerMinute3(Integer.valueOf(saveTime));
			mSmart.setTemperature3(Integer.valueOf(saveTemp));
			mSmart.setConditions3(saveCondition);
			mSmart.setLoad3(saveLoad);
			break;
		case 3:
			mSmart.setTimerSecond4(0);
			mSmart.setTimerMinute4(Integer.valueOf(saveTime));
			mSmart.setTemperature4(Integer.valueOf(saveTemp));
			mSmart.setConditions4(saveCondition);
			mSmart.setLoad4(saveLoad);
			break;
		case 4:
			mSmart.setTimerSecond5(0);
			mSmart.setTimerMinute5(Integer.valueOf(saveTime));
			mSmart.setTemperature5(Integer.valueOf(saveTemp));
			mSmart.setConditions5(saveCondition);
			mSmart.setLoad5(saveLoad);
			break;
		case 5:
			mSmart.setTimerSecond6(0);
			mSmart.setTimerMinute6(Integer.valueOf(saveTime));
			mSmart.setTemperature6(Integer.valueOf(saveTemp));
			mSmart.setConditions6(saveCondition);
			mSmart.setLoad6(saveLoad);
			break;
		case 6:
			mSmart.setTimerSecond7(0);
			mSmart.setTimerMinute7(Integer.valueOf(saveTime));
			mSmart.setTemperature7(Integer.valueOf(saveTemp));
			mSmart.setConditions7(saveCondition);
			mSmart.setLoad7(saveLoad);
			break;
		}
	}

}
