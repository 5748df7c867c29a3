/*
 * Lays a loading indicator over a chosen container. Each constructor inflates either the
 * transparent layout or the background layout and finds or takes the target ViewGroup. init then
 * wraps the indicator in a full-size RelativeLayout and appends it to the container hidden.
 * Callers switch it on with displayLoadView, optionally with a message, and off with hideLoadView;
 * the wrapper stays in the container. The context must be an Activity, because every constructor
 * casts it to reach the inflater.
 */
package com.mivaro.smarthome.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.snviewlibrary.R;

/**
 * load view
 */
public class LoadView {

	/**
	 * Inflated indicator; showing and hiding only change its visibility.
	 */
	private View mLoadView;
	/**
	 * Container that receives the wrapper; the id constructors look it up in the activity window,
	 * so the id must name a ViewGroup there.
	 */
	private ViewGroup mViewGroup;
	/**
	 * Wrapper added once to the container; hideLoadView resets its background.
	 */
	private RelativeLayout mLayout;

	public LoadView(Context context, int viewID) {
		Activity activity = (Activity) context;
		this.mLoadView = activity.getLayoutInflater().inflate(
				R.layout.view_load_transparent, null);
		this.mViewGroup = (ViewGroup) activity.getWindow().findViewById(viewID);
		this.mLayout = new RelativeLayout(context);
		init();
	}

	/**
	 * mBackground true picks the layout with a background, false the transparent one.
	 */
	public LoadView(Context context, int viewID, boolean mBackground) {
		int layout;
		if (mBackground) {
			layout = R.layout.smarhome_view_load_background;
		} else {
			layout = R.layout.view_load_transparent;
		}
		Activity activity = (Activity) context;
		this.mLoadView = activity.getLayoutInflater().inflate(layout, null);
		this.mViewGroup = (ViewGroup) activity.getWindow().findViewById(viewID);
		this.mLayout = new RelativeLayout(context);
		init();
	}

	public LoadView(Context context, ViewGroup viewGroup) {
		this.mLoadView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.view_load_transparent, null);
		this.mViewGroup = viewGroup;
		this.mLayout = new RelativeLayout(context);
		init();
	}

	public LoadView(Context context, ViewGroup viewGroup, boolean mBackground) {
		int layout;
		if (mBackground) {
			layout = R.layout.smarhome_view_load_background;
		} else {
			layout = R.layout.view_load_transparent;
		}
		this.mLoadView = ((Activity) context).getLayoutInflater().inflate(
				layout, null);
		this.mViewGroup = viewGroup;
		this.mLayout = new RelativeLayout(context);
		init();
	}

	/**
	 * Called once by each constructor: centres the indicator full-size in the wrapper, adds the
	 * wrapper full-size to the container, then hides the indicator so nothing shows until
	 * displayLoadView.
	 */
	private void init() {
		// 添加布局到新的view之中
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mLayout.addView(mLoadView, lp);

		// 新布局添加到content之中
		LinearLayout.LayoutParams loadParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mLayout.setLayoutParams(loadParams);
		mViewGroup.addView(mLayout, loadParams);
		mLoadView.setVisibility(View.GONE);
	}

	public void displayLoadView() {
		displayLoadView(null);
	}

	/**
	 * A null message keeps the text already in the layout; click and key listeners are cleared
	 * each time the indicator appears.
	 */
	public void displayLoadView(String message) {
		if (message != null) {
			TextView tv = (TextView) mLoadView.findViewById(R.id.message);
			tv.setText(message);
		}
		mLoadView.setVisibility(View.VISIBLE);
		mLoadView.setOnClickListener(null);
		mLoadView.setOnKeyListener(null);
	}

	/**
	 * message is a string resource id resolved through the given context.
	 */
	public void displayLoadView(int message, Context context) {
		this.displayLoadView(context.getResources().getString(message));
	}

	/**
	 * Any exception while hiding is swallowed.
	 */
	public void hideLoadView() {
		try {
			mLoadView.setVisibility(View.GONE);
			mLayout.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		} catch (Exception e) {
		}
	}

}
