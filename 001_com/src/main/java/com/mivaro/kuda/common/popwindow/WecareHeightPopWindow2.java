/*
 * Lets the user pick a height from a cyclic number wheel running from 100 to 220 and returns the
 * chosen value as text. The wheel position is kept in mIndex: the constructor turns the given
 * height into a position, and the scroll listener updates it when a scroll ends. OK reads the text
 * at that position, passes it to HeightClickListener and closes. Cancel and taps above the panel
 * close without a result.
 */
package com.mivaro.kuda.common.popwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.bluetooth.commonfatscale.view.wheelview.OnWheelScrollListener;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.WheelView;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.adapter.NumericWheelAdapter;
import com.mivaro.smarthome.R;

/**
 * 身高选择器
 */
public class WecareHeightPopWindow2 extends WecarePopupWindowManager implements View.OnClickListener {
	private LinearLayout mDateLayout;
	private WheelView mHeight;
	private TextView mCancel;
	private TextView mOk;
	private View mPopTopView;
	private TextView mTitle;
	private NumericWheelAdapter mNumericWheelAdapter;
	private Context mContext;
	private HeightClickListener mListener;
	private int mIndex = 0;
	private int mMaxVaule = 220;
	private int mMinVaule = 100;
	private TextView mPopUnit;

	public WecareHeightPopWindow2(Context context, HeightClickListener listener, int height) {
		super(context, R.layout.wecare_height_pop_layout);
		// This class's own context field is set before initViews, which reads it. The scroll
		// listener field is already built by then, because field initializers run before the rest
		// of the constructor body.
		mContext = context;
		mListener = listener;
		// -1 means no height was given and starts at position 0. Otherwise the position is the
		// height minus the minimum, so 170 gives position 70.
		if (height == -1) {
			mIndex = 0;
		} else {
			mIndex = height - mMinVaule;
		}
		initViews();
	}
	
	/**
	 * Empty or null arguments leave the current unit or title unchanged.
	 */
	public void setText (String title, String unit)
	{
		if (!TextUtils.isEmpty(unit)) {
			mPopUnit.setText(unit);
		}
		if (!TextUtils.isEmpty(title)) {
			mTitle.setText(title);
		}
	}

	/**
	 * 滚动监听器
	 */
	private OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Only the end of a scroll updates the stored position, so OK reads the value where
			// the wheel came to rest.
			int n = wheel.getCurrentItem();
			mIndex = n;
		}
	};

	protected void initViews() {
		mDateLayout = (LinearLayout) findViewById(R.id.data_layout);
		mCancel = (TextView) findViewById(R.id.pop_cancel_btn);
		mOk = (TextView) findViewById(R.id.pop_ok_btn);
		mTitle = (TextView) findViewById(R.id.pop_title);
		mPopUnit = (TextView) findViewById(R.id.pop_unit);
		mTitle.setText(mContext.getResources().getString(R.string.wecare_height));
		mDateLayout.addView(getDataPick());
		mPopTopView = findViewById(R.id.poptop_view);

		mPopTopView.setOnClickListener(this);
		mOk.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.pop_cancel_btn) {
			mPopWindow.dismiss();
		} else if (id == R.id.poptop_view) {
			mPopWindow.dismiss();
		} else if (id == R.id.pop_ok_btn) {
			mListener.sureClick(getCurrentStr());
			mPopWindow.dismiss();
		}
	}

	/**
	 * 设置身高滚轮
	 */
	private View getDataPick() {
		View outView = ((LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.wecare_height_picker, null);
		mHeight = (WheelView) outView.findViewById(R.id.heightView);
		mNumericWheelAdapter = new NumericWheelAdapter(mContext, mMinVaule, mMaxVaule);
		mNumericWheelAdapter.setLabel("");
		mHeight.setViewAdapter(mNumericWheelAdapter);
		mHeight.setCyclic(true);
		mHeight.addScrollingListener(scrollListener);
		mHeight.setCurrentItem(mIndex);
		return outView;
	}

	private String getCurrentStr() {
		return (String) mNumericWheelAdapter.getItemText(mIndex);
	}

	public interface HeightClickListener {
		public void sureClick(String str);
	}
}
