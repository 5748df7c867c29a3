/*
 * Activity that only shows the scan slogan layout; it keeps no state and handles no input.
 */
package com.mivaro.barcode.ui;

import android.app.Activity;
import android.os.Bundle;

import com.mivaro.smarthome.R;

/**
 * 扫码标语界面
 */
public class ScanCodeSlogonActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_code_slogon);
	}
}
