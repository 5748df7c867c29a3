/*
 * Shows the help tips screen and sets up the title bar fragment from its layout with a background
 * colour, the help_tip title and a hidden right-side button.
 */
package com.mivaro.bluetooth.contecoximeter.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mivaro.bluetooth.contecoximeter.fragment.TitleFragment;
import com.mivaro.smarthome.R;

public class HelpTipActivity extends FragmentActivity {

	private TitleFragment mTitleFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oximeter_tips);
		
		initTitleView();
	}
	
	private void initTitleView() {
		// The fragment comes from the layout set in onCreate, so this must run after
		// setContentView.
		mTitleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.title);//设置头布局
		/* 背景色 */
		mTitleFragment.setTitleBackgroud(0xff16c1c1);
		/* 标题 */
		mTitleFragment.setTitle(getString(R.string.help_tip));
		/* 右侧文案/按钮，不需要 */
		mTitleFragment.setRightInVisible();
	}
}
