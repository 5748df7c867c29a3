/*
 * Common base for the app's activities. On create it stores the application and layout inflater,
 * registers the activity with ActivityUtil and tells the push agent the app started. It also
 * provides one reusable toast, a progress dialog that closes itself after 7 seconds, and a
 * resources override that resets the configuration to defaults on each call.
 */
package com.wellarix.smartpregnancy.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.wellarix.smartpregnancy.utils.ActivityUtil;
import com.wellarix.smartpregnancy.widget.ShowCustomDialog;
import com.mivaro.smarthome.R;
import com.umeng.message.PushAgent;

/**
 * 自定义基类activity <br>
 * 功能： 1.统一加载视图的布局方式 2.记录当前的activity<br>
 * 3.提供公共的方法，方便使用<br>
 */
public class BaseActivity extends Activity implements View.OnClickListener {
	public SmartPregnancyApplication application;
	public LayoutInflater inflater;
	/**
	 * Static, so every instance shares it: it is true after any of these activities pauses and
	 * false after any resumes.
	 */
	private static boolean isLeave=false;
	public  boolean isRequest=false;//当前是否正在发送请求
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (SmartPregnancyApplication) getApplication();
		inflater = getLayoutInflater();
		ActivityUtil.getInstance().addActivity(this);
        PushAgent.getInstance(this).onAppStart();
	}
	/**
	 * Reusing one Toast replaces the text of a toast already on screen instead of queueing
	 * another.
	 */
	public Toast toast = null;// 直接使用这一个，免得换来换去换行的
	public void showToast(String str) {
		if (toast == null) {
			toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		} else {
			toast.setText(str);
		}
		toast.show();
	}

	public void showToast(int resId) {
		if (toast == null) {
			toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
		} else {
			toast.setText(resId);
		}
		toast.show();
	}

	/**
	 * Empty so subclasses can call super.onClick without side effects.
	 */
	@Override
	public void onClick(View v) {
	}
	public void startActivityByIntent(Class<?> class2) {
		startActivity(new Intent(this, class2));
	}
	public void startActivityByIntent(Intent intent) {
		startActivity(intent);
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isLeave=true;
	}
	@Override 
	protected void onResume() {
		super.onResume();
		isLeave = false;

	}
	private Handler handler = new Handler();
	private Runnable dismissProgressRunnable = new Runnable() {
		@Override
		public void run() {
			ShowCustomDialog.dismissProgressDialog();
		}
	};
	public void showProgressToast(String text){
		ShowCustomDialog.showProgressDialog(BaseActivity.this,text, R.layout.activity_environment);
		// The dialog is dismissed after 7000 ms even if the caller never closes it; each call
		// queues another dismissal.
		handler.postDelayed(dismissProgressRunnable, 7000);
	}
	@Override
	public Resources getResources() {
		// setToDefaults puts font scale back to 1, so text sizes ignore the system font-size
		// setting on every resources lookup.
		Resources res = super.getResources();    
		Configuration config=new Configuration();    
		config.setToDefaults();
		res.updateConfiguration(config,res.getDisplayMetrics());
		return res;
	}
}
