/*
 * Base class for the menu screens: it hides the window title, keeps the Resources object, and
 * wires a shared title bar whose back area finishes the screen. Subclasses call super.onCreate
 * before their setContentView and then initViews. onStart later attaches the back listener, once
 * the layout exists.
 */
package com.mivaro.smarthome.ui.menu;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;

/**
 * 菜单页面BaseActivity自定义
 */
public abstract class MenuBaseActivity extends SmartHomeBaseActivity implements View.OnClickListener{

	protected Resources mRes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which is why it sits in super.onCreate, ahead of each
		// subclass's own setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mRes = getResources();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs after onCreate, so the subclass layout is in place by then. Every layout must
		// contain titlebar_back_layout.
		setSameViewClickListener();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.titlebar_back_layout:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void gotoActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if(bundle != null)
			intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * <pre>
	 * Description: 初始化标题栏返回按钮的监听器
	 * </pre>
	 *
	 */
	public final void setSameViewClickListener() {
		findViewById(R.id.titlebar_back_layout).setOnClickListener(this);
	}

	public abstract void initViews();

	public final void setTitlebarTile(int id) {
		((TextView)findViewById(R.id.titlebar_title_tv)).setText(id);
	}

	public final void setTitlebarTile(String title) {
		((TextView)findViewById(R.id.titlebar_title_tv)).setText(title);
	}

	public final void setRightVisible(boolean isVisible) {
		// GONE rather than INVISIBLE, so the hidden save area takes no space in the title bar.
		findViewById(R.id.titlebar_save_layout).setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

}
