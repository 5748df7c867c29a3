/*
 * Builds a bottom popup with four wheels for bake mode, temperature, duration and hot wind, and
 * turns the chosen values into a one-step SmartModeBean handed to OnReturnListener. The
 * constructor inflates the layout into a full-screen PopupWindow, binds the OK and cancel buttons
 * and the top area to one ClickListener, then configures the wheels, whose widths come from the
 * screen size read just before. showPop displays the window. OK builds the bean through
 * setStepList, calls the listener and dismisses; cancel or a tap on the dimmed top area only
 * dismisses.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.ovencmd.SmartModeBean;
import com.mivaro.smarthome.view.wheelwidget.NewWheelView;
import com.mivaro.smarthome.view.wheelwidget.adapters.NewArrayWheelAdapter;
import com.mivaro.smarthome.view.wheelwidget.adapters.NewNumericWheelAdapter;

@SuppressLint("NewApi")
public class PopWindowManager {

	private PopupWindow mPopWindow;
	private Context mContext;

	private View mRootView;
	private View mTopView;
	private View mBottomView;
	private NewWheelView mBakeModelWheel;
	private NewWheelView mTempWheel;
	private NewWheelView mTimeWheel;
	private NewWheelView mHotWindWheel;
	private TextView mOkBtn;
	private TextView mCancelBtn;
	private TextView mBakeModelTv;
	private TextView mTempTv;
	private TextView mTimeTv;
	private TextView mHotWindTv;
	private int mScreenHeight;
	private int mScreenWidth;

	// 按钮监听器
	private View.OnClickListener mClickListener;
	/**
	 * Must be non-null: the OK click calls it without a check.
	 */
	private OnReturnListener mListener;
	/**
	 * Order matters: setStepList maps wheel index 0, 1 and 2 to load values 2, 1 and 3.
	 */
	private String[] mBakeModels = { "上火", "下火", "猛火" };
	/**
	 * Index 1 means hot wind on, which adds 0x04 to the load in setStepList.
	 */
	private String[] mHotWinds = { "关", "开" };

	public PopWindowManager(Context context, OnReturnListener returnListener) {
		this.mContext = context;
		this.mListener = returnListener;
		mClickListener = new ClickListener();
		// inflaterLayout must run first, because the next two calls look up their views inside
		// mRootView.
		inflaterLayout(mContext);
		initTitleViews();
		initWheelViews();
	}

	public void showPop(View parent) {
		// ARGB colour with alpha 0x55, giving the translucent black backdrop.
		ColorDrawable dw = new ColorDrawable(0x55000000);
		mTopView.setBackgroundColor(Color.parseColor("#55000000")); //设置半透明背景
		// A background drawable together with outside-touchable lets a touch outside the window
		// dismiss it.
		mPopWindow.setBackgroundDrawable(dw);
		mPopWindow.setTouchable(true);
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.setFocusable(true);
		// 设置layout在PopupWindow中显示的位置
		mPopWindow.showAtLocation(parent, Gravity.BOTTOM
				| Gravity.LEFT, 0, 0);
		// The lower panel is sized after showing, to three fifths of the screen height: 1920
		// pixels gives 1152.
		ViewGroup.LayoutParams params = mBottomView.getLayoutParams();
		params.height = mScreenHeight * 3 / 5;
		mBottomView.setLayoutParams(params);
	}

	/**
	 * Screen size in pixels, read before setWheelItemSize, which divides mScreenWidth.
	 */
	private void getScreenDisplay() {
		final DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		mScreenHeight = dm.heightPixels;
		mScreenWidth = dm.widthPixels;
	}

	private void inflaterLayout(Context context) {
		mRootView = LayoutInflater.from(context).inflate(
				R.layout.bake_mode_pop_layout, null);
		mPopWindow = new PopupWindow(mRootView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	}

	private void initTitleViews() {
		mOkBtn = (TextView) mRootView.findViewById(R.id.bakemode_ok_btn);
		mCancelBtn = (TextView) mRootView.findViewById(R.id.bakemode_cancel_btn);
		mTopView = (View) mRootView.findViewById(R.id.bakepop_top_view);
		mBottomView = (View) mRootView.findViewById(R.id.bakepop_bottom_layout);
		mTopView.setOnClickListener(mClickListener);
		mOkBtn.setOnClickListener(mClickListener);
		mCancelBtn.setOnClickListener(mClickListener);
	}

	private void initWheelViews() {
		mBakeModelTv = (TextView) mRootView.findViewById(R.id.bakemodel_tip_tv);
		mTempTv = (TextView) mRootView.findViewById(R.id.temp_tip_tv);
		mTimeTv = (TextView) mRootView.findViewById(R.id.time_tip_tv);
		mHotWindTv = (TextView) mRootView.findViewById(R.id.hotwind_tip_tv);

		mBakeModelWheel = (NewWheelView) mRootView
				.findViewById(R.id.bake_model_wheelview);
		mTempWheel = (NewWheelView) mRootView.findViewById(R.id.temp_wheelview);
		mTimeWheel = (NewWheelView) mRootView.findViewById(R.id.time_wheelview);
		mHotWindWheel = (NewWheelView) mRootView
				.findViewById(R.id.hotwind_wheelview);

		// Must come after the wheel and title lookups and before the adapters are set, since
		// setWheelItemSize changes those views' layout params.
		getScreenDisplay();
		setWheelItemSize();

		// 烤箱模式
		NewArrayWheelAdapter<String> bakeModelAdapter = new NewArrayWheelAdapter<String>(
				mContext, mBakeModels);
		bakeModelAdapter.setItemResource(R.layout.wheel_text_item);
		bakeModelAdapter.setItemTextResource(R.id.wheel_item_tv);
		mBakeModelWheel.setWheelForeground(R.drawable.time_left_wheel_select_bg);
		mBakeModelWheel.setDrawShadows(false);
		mBakeModelWheel.setViewAdapter(bakeModelAdapter);

		// 烤箱温度
		NewNumericWheelAdapter adapter = new NewNumericWheelAdapter(mContext,
				40, 230, "%02d");
		adapter.setDivider(5);
		adapter.setItemResource(R.layout.wheel_text_item);
		adapter.setItemTextResource(R.id.wheel_item_tv);
		mTempWheel.setWheelForeground(R.drawable.time_right_wheel_select_bg);
		mTempWheel.setViewAdapter(adapter);
		mTempWheel.setDrawShadows(false);
		// The temperature and duration wheels wrap from their last value back to their first.
		mTempWheel.setCyclic(true);

		// 烤箱烘焙时长
		NewNumericWheelAdapter timeAdapter = new NewNumericWheelAdapter(
				mContext, 1, 99, "%02d");
		timeAdapter.setDivider(1);
		timeAdapter.setItemResource(R.layout.wheel_text_item);
		timeAdapter.setItemTextResource(R.id.wheel_item_tv);
		mTimeWheel.setWheelForeground(R.drawable.time_right_wheel_select_bg);
		mTimeWheel.setViewAdapter(timeAdapter);
		mTimeWheel.setDrawShadows(false);
		mTimeWheel.setCyclic(true);

		// 烤箱热风
		NewArrayWheelAdapter<String> hotWindAdapter = new NewArrayWheelAdapter<String>(
				mContext, mHotWinds);
		hotWindAdapter.setItemResource(R.layout.wheel_text_item);
		hotWindAdapter.setItemTextResource(R.id.wheel_item_tv);
		mHotWindWheel.setWheelForeground(R.drawable.time_right_wheel_select_bg);
		mHotWindWheel.setDrawShadows(false);
		mHotWindWheel.setViewAdapter(hotWindAdapter);
	}

	public interface OnReturnListener {
		public void onReturn(SmartModeBean returnBean);
	}

	/**
	 * Fills stepBean from the current wheel positions: the bake-mode index gives a base load, hot
	 * wind may add 0x04, and the temperature and duration texts are parsed to integers.
	 */
	private void setStepList(SmartModeBean stepBean) {
		
		int selectBakeModel = mBakeModelWheel.getCurrentItem();
		
		// An index outside 0 to 2 keeps the base of 2.
		int loadBase = 2;
		switch (selectBakeModel){
		//上火
		case 0:
			loadBase = 2;
			break;
			//下火
		case 1:
			loadBase = 1;
			break;
			//猛火
		case 2:
			loadBase = 3;
			break;
		}

		int selectHotWind = mHotWindWheel.getCurrentItem();
		int load = loadBase;
		// Example: bake mode index 2 gives base 3, and hot wind on gives load 3 + 4 = 7; with hot
		// wind off the load stays 3.
		if (selectHotWind == 1){
			load = loadBase+0x04;
		}else {
			load = loadBase;
		}

		String temperature = ((NewNumericWheelAdapter) mTempWheel
				.getViewAdapter()).getItemText(mTempWheel.getCurrentItem())
				.toString();
		String mRestTime = ((NewNumericWheelAdapter) mTimeWheel
				.getViewAdapter()).getItemText(mTimeWheel.getCurrentItem())
				.toString();

		// Seconds are fixed at 0 and minutes come from the duration wheel text, so "05" becomes 5
		// minutes.
		stepBean.setTimerSecond1(0);
		stepBean.setTimerMinute1(Integer.valueOf(mRestTime));
		stepBean.setTemperature1(Integer.valueOf(temperature));
		stepBean.setConditions1(0);
		stepBean.setLoad1(load);
	}

	/** 按屏幕宽度设置各滚轮及其标题的宽度 */
	private void setWheelItemSize() {
		ViewGroup.LayoutParams leftLayoutParams = mBakeModelWheel
				.getLayoutParams();
		// Widths split as 4/13 plus three times 3/13, which totals the full width; with 1080
		// pixels integer division gives 332 and 249 each, 1079 in all.
		leftLayoutParams.width = (mScreenWidth * 4) / 13;
		mBakeModelWheel.setLayoutParams(leftLayoutParams);
		ViewGroup.LayoutParams centerLayoutParams = mTempWheel
				.getLayoutParams();
		centerLayoutParams.width = (mScreenWidth * 3) / 13;
		mTempWheel.setLayoutParams(centerLayoutParams);

		ViewGroup.LayoutParams rightLayoutParams = mTimeWheel.getLayoutParams();
		rightLayoutParams.width = (mScreenWidth * 3) / 13;
		mTimeWheel.setLayoutParams(rightLayoutParams);
		
		ViewGroup.LayoutParams rightLayoutParams2 = mHotWindWheel.getLayoutParams();
		rightLayoutParams2.width = (mScreenWidth * 3) / 13;
		mHotWindWheel.setLayoutParams(rightLayoutParams2);

		// Each title reuses its wheel's LayoutParams object, so the title gets the same width as
		// the wheel below it.
		mBakeModelTv.setLayoutParams(leftLayoutParams);
		mTempTv.setLayoutParams(centerLayoutParams);
		mTimeTv.setLayoutParams(rightLayoutParams);
		mHotWindTv.setLayoutParams(rightLayoutParams2);

	}

	// 事件监听器
	public class ClickListener implements View.OnClickListener {

		private ClickListener() {
		}

		public void onClick(View v) {
			switch (v.getId()) {
			// The bean is filled and marked as step 1 before the listener sees it, and the popup
			// is dismissed after the callback returns.
			case R.id.bakemode_ok_btn:
				SmartModeBean stepBean = new SmartModeBean();
				setStepList(stepBean);
				stepBean.setStep(1); //步骤一
				mListener.onReturn(stepBean);
				mPopWindow.dismiss();
				break;
			case R.id.bakemode_cancel_btn:
			// Cancel and the dimmed top area both dismiss without calling the listener.
			case R.id.bakepop_top_view:
				mPopWindow.dismiss();
				break;
			default:
				break;
			}
		}

	}
}
