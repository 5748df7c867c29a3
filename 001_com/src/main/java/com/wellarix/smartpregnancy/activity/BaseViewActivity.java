/*
 * Base for activities with the common title bar. onCreate sets the shared layout, looks up the
 * title controls and the content container, and listens for clicks on the left button, the right
 * button and the right area. Subclasses place their own content with setRootContentView after
 * super.onCreate and change behaviour through onTitleRightClick and onFinishBefor.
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

/**
 * 公共的头部布局 <br>
 * 优先的标题栏为5个可控制的对象 <br>
 * 
 */
public class BaseViewActivity extends BaseActivity {
	protected Button btn_title_left;
	protected TextView tv_title_content;
	protected ImageButton btn_title_rigth;
	private LinearLayout ll_root_content;
	/**
	 * Protected, unlike in the fragment version, so subclasses can reach the whole title bar.
	 */
	protected LinearLayout ll_base_title;
	protected LinearLayout ll_base_title_right;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);
		ll_base_title = (LinearLayout) findViewById(R.id.ll_base_title);
		btn_title_left = (Button) findViewById(R.id.btn_title_left);
		tv_title_content = (TextView) findViewById(R.id.tv_title_content);
		btn_title_rigth = (ImageButton) findViewById(R.id.btn_title_rigth);
		ll_base_title_right = (LinearLayout) findViewById(R.id.ll_base_title_right);
		ll_root_content = (LinearLayout) findViewById(R.id.ll_root_content);
		btn_title_left.setOnClickListener(this);
		btn_title_rigth.setOnClickListener(this);
		ll_base_title_right.setOnClickListener(this);
	}

	protected void setRootContentView(int layoutResID) {
		inflater.inflate(layoutResID, ll_root_content);
	}

	/**
	 * fragment root layout
	 * @param view
	 */
	protected void setRootContentView(View view) {
		// A null view is ignored instead of being added.
		if (view != null)
			ll_root_content.addView(view);
	}
	protected void onTitleRightClick() {
	}
	protected void onFinishBefor() {
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_title_left:
			onTitleLeftClick();
			break;
		case R.id.btn_title_rigth:
		case R.id.ll_base_title_right:
			onTitleRightClick();
			break;
		}
	}

	/**
	 * Default action of the left title button: the onFinishBefor hook runs first, then
	 * ActivityUtil finishes the activity.
	 */
	protected void onTitleLeftClick() {
		onFinishBefor();
		ActivityUtil.getInstance().finishThisActivity(this);
	}
}
