/*
 * Sets up every subclass in onCreate. It keeps the application cast to SmartPregnancyApplication,
 * the layout inflater and the support fragment manager in public fields, and registers the
 * activity with ActivityUtil. showToast reuses a single Toast and only changes its text, so quick
 * messages replace each other instead of queueing.
 */
package com.wellarix.smartpregnancy.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.wellarix.smartpregnancy.utils.ActivityUtil;

/**
 * BaseActivity for screens that hold fragments: the same activity record, inflater, toast and
 * click hook, and the fragment manager.
 */
public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
	public SmartPregnancyApplication application;
	public LayoutInflater inflater;
	public FragmentManager supportFragmentManager;
	public Toast toast = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (SmartPregnancyApplication) getApplication();
		inflater = getLayoutInflater();
		supportFragmentManager = getSupportFragmentManager();
		ActivityUtil.getInstance().addActivity(this);
	}

	public void showToast(String str) {
		if (toast == null) {
			toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		} else {
			toast.setText(str);
		}
		toast.show();
	}

	/**
	 * Does nothing; subclasses that use this activity as a click listener override it.
	 */
	@Override
	public void onClick(View v) {
	}
}
