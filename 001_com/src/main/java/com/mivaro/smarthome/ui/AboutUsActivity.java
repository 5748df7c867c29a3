/*
 * Shows the about screen with a fixed title and fills one text view with the version name that the
 * package manager reports for the app's package.
 */
package com.mivaro.smarthome.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.utils.LogX;

public class AboutUsActivity extends SmartHomeBaseActivity{
	private TextView mVersion;
	private String mVersionName;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activtiy_about);
		setSubPageTitle("关于我们");
		initView();
	}
	private void initView() {
		try {
			// If the lookup throws, mVersionName stays null and the label reads the prefix
			// followed by "null".
			mVersionName = getPackageManager().getPackageInfo("com.mivaro.smarthome", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogX.i(this, e.getMessage());
		}
		mVersion=(TextView)findViewById(R.id.about_version);
		mVersion.setText("版本号："+mVersionName);
	}
}
