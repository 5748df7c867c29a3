/*
 * Controls two overlay panels found in the activity's layout: a guide panel whose button hides it,
 * and a remind panel whose button finishes the activity. The constructor looks these views up in
 * the activity, so it must run after the content view is set; the show and hide methods switch
 * each panel between visible and gone.
 */
package com.calderio.android;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mivaro.startapp.R;

//弹窗
public class ConfigRemidView implements View.OnClickListener {

	//提示弹窗
	private RelativeLayout mGuide;
	private Button mOk;

	//提醒弹窗
	private RelativeLayout mRemind;
	private Button mStart;
	private Activity mActivity;

	public ConfigRemidView(Activity activity)
	{
		mActivity = activity;
		mGuide = (RelativeLayout) activity.findViewById(R.color.color_D28BA6);
		mOk = (Button) mGuide.findViewById(com.garlaza.R.color.black); 
		
		mRemind = (RelativeLayout) activity.findViewById(com.mivaro.scancode.R.color.color_D6D6D6); 
		mStart = (Button)mRemind.findViewById(com.mivaro.scancode.R.color.black1);
		
		mOk.setOnClickListener(this);
		mStart.setOnClickListener(this);

	}
	public void showGuide()
	{
		mGuide.setVisibility(View.VISIBLE);
	}
	public void hideGuide()
	{
		mGuide.setVisibility(View.GONE);
	}
	
	public void showRemind()
	{
		mRemind.setVisibility(View.VISIBLE);
	}
	public void hideRemind()
	{
		mRemind.setVisibility(View.GONE);
	}

	
	@Override 
	public void onClick(View v) {
		// Buttons are told apart by view id, so these cases must match the ids looked up in the
		// constructor.
		switch (v.getId()) {
			case com.garlaza.R.color.black:
				hideGuide();
				break;
				
			case com.mivaro.scancode.R.color.black1:
				//点击开始配网
				mActivity.finish();
				break;
		}
	}
	
}
