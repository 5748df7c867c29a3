/*
 * Shows a single wheel of temperature labels, starting at the minimum warning temperature and
 * rising in 0.1 steps, and returns the chosen label to the caller. onCreate inflates the layout,
 * wires the cancel (qx) and confirm (qd) views, and adds the picker built by getDataPick. The
 * picker preselects the warning temperature stored in PersistentData. Confirming sends the wheel's
 * current label back as the "temp" extra with RESULT_OK; cancelling just finishes.
 */
package com.mivaro.kuda.thermometer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.bluetooth.commonfatscale.view.wheelview.OnWheelScrollListener;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.WheelView;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.adapter.ArrayWheelAdapter;
import com.mivaro.kuda.thermometer.constants.PersistentData;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.CommonUtils;

public class WeCareTemperatureSelectActivity extends Activity implements
		View.OnClickListener {

	private WheelView mMonthView;
	/**
	 * 最低警告温度
	 */
	private float mMinTemp = 32;
	private ArrayWheelAdapter<CharSequence> mMonthAdapter;
	/**
	 * Fallback wheel index, used when no generated label equals the stored warning temperature;
	 * index 55 is 32 + 5.5 = 37.5.
	 */
	private int selectItem = 55;

	private String mTempSymbol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wecare_temperature_select);

		mTempSymbol = getResources().getString(R.string.temp_symbol);

		((TextView) findViewById(R.id.qx)).setOnClickListener(this);

		((TextView) findViewById(R.id.qd)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll)).addView(getDataPick());
	}

	private View getDataPick() {
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.wheel_date_picker, null);

		// year
		WheelView wheel_year = (WheelView) view.findViewById(R.id.yearView);
		// Only the middle wheel of the reused date-picker layout is shown; the year and day wheels
		// are hidden.
		wheel_year.setVisibility(View.GONE);

		// month
		mMonthView = (WheelView) view.findViewById(R.id.monthView);
		// There are 101 entries: index 0 is 32.0 and each index adds 0.1, so index 55 is 37.5 and
		// index 100 is 42.0.
		CharSequence[] s = new CharSequence[101];
		String savedWarnTemp = PersistentData.getPersistentData().getWarnTemp();
		float warn = CommonUtils.getFloat(savedWarnTemp, "##0.0");
		s[0] = mMinTemp + mTempSymbol;
		for (int i = 1; i < s.length; i++) {
			// mMinTemp is advanced in place, so after this loop it holds the last value, not the
			// minimum. Each sum goes through the same getFloat pattern as the stored value, so the
			// equality test compares like with like.
			mMinTemp = CommonUtils.getFloat(mMinTemp + 0.1f, "##0.0");
			if (warn == mMinTemp) {
				selectItem = i;
			}
			s[i] = mMinTemp + mTempSymbol;
		}
		mMonthAdapter = new ArrayWheelAdapter<CharSequence>(this, s);
		mMonthView.setViewAdapter(mMonthAdapter);
		mMonthView.setCyclic(true);
		mMonthView.addScrollingListener(scrollListener);
		mMonthView.setCurrentItem(selectItem);

		// day
		WheelView wheel_day = (WheelView) view.findViewById(R.id.dayView);
		wheel_day.setVisibility(View.GONE);

		return view;
	}

	private OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(final WheelView wheel) {
		}

	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.qd) {
			Intent intent = new Intent();
			intent.putExtra("temp",
					mMonthAdapter.getItemText(mMonthView.getCurrentItem()));
			setResult(RESULT_OK, intent);
			this.finish();
		} else if (id == R.id.qx) {
			this.finish();
		}

	}

}
