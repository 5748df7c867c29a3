/*
 * Opened from the DFU notification, this activity logs its launch and finishes at once without
 * showing any UI.
 */
package com.dralefen.btlock.dfu;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class NotificationActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Log.e("TESTDFU", "Get in NotificationActivity");

		finish();
	}
}
