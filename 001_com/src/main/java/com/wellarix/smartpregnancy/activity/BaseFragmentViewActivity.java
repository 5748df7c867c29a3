/*
 * Fragment-activity counterpart of BaseViewActivity. It sets a shared layout with a title bar and
 * a content container, and subclasses add their screen to that container with setRootContentView.
 * Title clicks go to overridable hooks, and the left button runs onFinishBefor before finishing
 * through ActivityUtil.
 */
package com.wellarix.smartpregnancy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellarix.smartpregnancy.utils.ActivityUtil;
import com.mivaro.smarthome.R;

public class BaseFragmentViewActivity extends BaseFragmentActivity {
	protected Button btn_title_left;
	protected TextView tv_title_content;
	protected ImageButton btn_title_rigth;
	private LinearLayout ll_root_content;
	private LinearLayout ll_base_title_right;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);

		btn_title_left = (Button) findViewById(R.id.btn_title_left);
		tv_title_content = (TextView) findViewById(R.id.tv_title_content);
		btn_title_rigth = (ImageButton) findViewById(R.id.btn_title_rigth);
		ll_root_content = (LinearLayout) findViewById(R.id.ll_root_content);
		ll_base_title_right = (LinearLayout) findViewById(R.id.ll_base_title_right);
		btn_title_left.setOnClickListener(this);
		btn_title_rigth.setOnClickListener(this);
		ll_base_title_right.setOnClickListener(this);
	}
	/**
	 * Inflates and attaches to ll_root_content, so it must be called after onCreate has looked
	 * that container up.
	 */
	protected void setRootContentView(int layoutResID) {
		inflater.inflate(layoutResID, ll_root_content);
	}
	protected void setRootContentView(View view) {
		if (view != null)
			ll_root_content.addView(view);
	}
	protected void onTitleRightClick() {}
	protected void onFinishBefor() {}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_title_left:
			onTitleLeftClick();
			break;
		// The right button and the layout around it share one case, so a tap on either area calls
		// onTitleRightClick.
		case R.id.ll_base_title_right:
		case R.id.btn_title_rigth:
			onTitleRightClick();
			break;
		}
	}

	/**
	 * Subclasses override onFinishBefor rather than this to run work before the activity is
	 * finished.
	 */
	protected void onTitleLeftClick() {
		onFinishBefor();
		ActivityUtil.getInstance().finishThisActivity(this);
	}
 
}
