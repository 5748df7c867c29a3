/*
 * Shows a full-screen popup with a cyclic number wheel for choosing a day count from 1 to 365, and
 * reports the choice through OnResultPopListener. The constructor inflates the layout, wraps it in
 * a PopupWindow and then wires the buttons and the wheel, in that order. showPop sets a
 * translucent background and touch handling, then shows the popup anchored at the bottom left.
 * Only the OK button reports a value; cancel and the top area just dismiss it.
 */
package com.mivaro.smarthome.foodmanger.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.view.wheelwidget.NewWheelView;
import com.mivaro.smarthome.view.wheelwidget.adapters.NewNumericWheelAdapter;

/**
 *
 * 天数选择
 */
public class DateSelPopupWindow {
	private PopupWindow mPopWindow;
	private View mRootView;
	private TextView mCancelTv, mOkTv;
	private int mHour = 0;
	private View mPopTopView;
	private Context mContext;
	private OnResultPopListener mPopListener;

	private NewWheelView wheelView;
	/**
	 * The caller's starting wheel position; it is the same kind of value the wheel later hands
	 * back through the listener.
	 */
	private int  mCurrentItem;

	public DateSelPopupWindow(Context context,
							  OnResultPopListener listener,int currentItem) {
		this.mContext = context;
		this.mPopListener = listener;
		mCurrentItem = currentItem;
		getScreenDisplay();
		// Must run before initViews, because findViewById reads mRootView and would hit a null
		// root otherwise.
		inflaterView();
		initViews();
	}

	private View findViewById(int id) {
		return mRootView.findViewById(id);
	}

	private void getScreenDisplay() {
	}

	private void inflaterView() {
		mRootView = LayoutInflater.from(mContext).inflate(
				R.layout.date_select, null);
		mPopWindow = new PopupWindow(mRootView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
	}

	private void initViews() {
		mCancelTv = (TextView) findViewById(R.id.pop_cancel_btn);
		mOkTv = (TextView) findViewById(R.id.pop_ok_btn);
		mOkTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The wheel's current item position is stored in mHour and passed back. The
				// listener is optional, and the popup closes whether or not one is set.
				mHour = wheelView.getCurrentItem();
				if (mPopListener != null) {
					mPopListener.onPopResult(mHour);
				}
				mPopWindow.dismiss();
			}

		});
		mCancelTv.setOnClickListener(new  View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopWindow.dismiss();
			}
		});
		mPopTopView = findViewById(R.id.poptop_view);
		mPopTopView.setOnClickListener(new  View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopWindow.dismiss();
			}
		});

		wheelView = (NewWheelView) findViewById(R.id.expried_date_wheelview);

		initWheel(wheelView,mCurrentItem);
	}

	private void initWheel(NewWheelView wheel,int currentItem) {
		// Items are the numbers 1 to 365 formatted with at least two digits, so 7 shows as 07.
		// setCyclic below lets scrolling wrap from the last item back to the first.
		NewNumericWheelAdapter adapter = new NewNumericWheelAdapter(mContext,1,365, "%02d");
		adapter.setDivider(1);
		adapter.setItemResource(R.layout.wheel_text_item);
		adapter.setItemTextResource(R.id.wheel_item_tv);
		wheel.setWheelForeground(R.drawable.time_right_wheel_select_bg);
		wheel.setViewAdapter(adapter);
		wheel.setCurrentItem(currentItem);
		wheel.setDrawShadows(false);
		wheel.setCyclic(true);
	}

	public void showPop(View parent) {
		ColorDrawable cd = new ColorDrawable(0x55000000);
		mPopWindow.setBackgroundDrawable(cd);
		mPopWindow.setBackgroundDrawable(cd);
		mPopWindow.setTouchable(true);
		// Touchable, outside-touchable and focusable together let the popup take input and be
		// dismissed by touches outside it.
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.setFocusable(true);
		mPopWindow.showAtLocation(parent, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Implemented by callers to receive the chosen wheel position when OK is tapped.
	 */
	public interface OnResultPopListener {
		public void onPopResult(int position);
	}
}
