/*
 * A PreferenceActivity that gets swipe-back behaviour by delegating to a SwipeBackActivityHelper,
 * which is created in onCreate. getSwipeBackLayout, onPostCreate, scrollToFinishActivity and
 * setSwipeBackEnable dereference that helper without a check, so they need onCreate to have run
 * first.
 */
package com.mivaro.smarthome.commonlib.swipeback;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

public class SwipeBackPreferenceActivity extends PreferenceActivity implements
		SwipeBackActivityBase {
	private SwipeBackActivityHelper mHelper;

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		// The helper's views are searched only when the activity's own lookup misses and the
		// helper exists. A lookup before onCreate therefore returns null rather than throwing.
		if (v == null && mHelper != null)
			return mHelper.findViewById(id);
		return v;
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return mHelper.getSwipeBackLayout();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = new SwipeBackActivityHelper(this);
		mHelper.onActivityCreate();
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mHelper.onPostCreate();
	}

	@Override
	public void scrollToFinishActivity() {
		getSwipeBackLayout().scrollToFinishActivity();
	}

	@Override
	public void setSwipeBackEnable(boolean swipeBackEnable) {
		getSwipeBackLayout().setEnableGesture(swipeBackEnable);
	}

}
