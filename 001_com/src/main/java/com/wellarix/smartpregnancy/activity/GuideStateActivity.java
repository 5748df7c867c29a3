/*
 * Shows the prompt page that follows the guide. When created, it slides its content panel up from
 * below the screen. Either of its two buttons opens UserLoginActivity and then closes this page.
 */
package com.wellarix.smartpregnancy.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wellarix.smartpregnancy.activity.account.UserLoginActivity;
import com.wellarix.smartpregnancy.utils.ActivityUtil;
import com.mivaro.smarthome.R;

/**
 * 引导后的提示页，按钮进入登录页
 */

public class GuideStateActivity extends BaseActivity {
	private Button button_install_app;
	private Button button_videohas;
	private LinearLayout linearlayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.wellarix_activity_guide_state);
			initView();
			initData();
			setOnClickListeter();
	}

	private void initView() {
		linearlayout=(LinearLayout) findViewById(R.id.linearlayout);
		button_install_app=(Button) findViewById(R.id.button_install_app);
		button_videohas=(Button) findViewById(R.id.button_videohas);
	}

	/**
	 * The panel starts heightPixels + 30 pixels down. On a 1920-pixel-tall screen it begins 1950
	 * px below its place and moves up over 600 ms, speeding up as it goes. Views are not yet laid
	 * out in onCreate, so linearlayout.getHeight() gives 0 here, and the panel ends at its normal
	 * position.
	 */
	private void initData() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		float heightPixels = displayMetrics.heightPixels;
		Log.e("heightPixels", displayMetrics.heightPixels+"==="+displayMetrics.widthPixels+"");
		// 从屏幕底部下方滑入
		ObjectAnimator animator=ObjectAnimator.ofFloat(linearlayout, "translationY", heightPixels+30,linearlayout.getHeight());
		animator.setDuration(600);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.start();
	}

	private void setOnClickListeter() {
		button_install_app.setOnClickListener(this);
		button_videohas.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The page is finished after starting login, so back from login does not return here.
		case R.id.button_install_app:
			startActivity(new Intent(GuideStateActivity.this,UserLoginActivity.class));
			ActivityUtil.getInstance().finishThisActivity(GuideStateActivity.this);
			break;
		case R.id.button_videohas:
			startActivity(new Intent(GuideStateActivity.this,UserLoginActivity.class));
			GuideStateActivity.this.finish();
			break;
		default:
			break;
		}
	}
}
